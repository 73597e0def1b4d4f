/*
 * Supplies the Spanish wording for the suite, written into fields inherited from LocalizedStrings
 * by the constructor. The assignments follow the same grouping as the other label classes: common
 * titles and buttons, help text, then labels for the calculator, currency, metric and finance
 * tools. warningTitle, cancelButton, agreeButton, helpButton and ratesChangedPrompt are given the
 * same strings as in EnglishLabels.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class SpanishLabels extends LocalizedStrings {
    /**
     * The superclass constructor finishes before this body runs, so each line here replaces the
     * inherited field's earlier value.
     */
    public SpanishLabels() {
        appTitle = "Calculator Suite";

        errorTitle = "ERROR";
        inputErrorTitle = "ERROR DE ENTRADA";
        exitButton = "SALIR";
        backButton = "ATRÁS";
        calcButton = "CALC";
        selectButton = "SELECC";
        okButton = "OK";
        resultTooLargeMessage = "¡El resultado es muy grande para el tamaño del campo!";
        yesButton = "Si";
        noButton = "No";
        warningTitle = "Warning";
        cancelButton = "CANCEL";
        agreeButton = "AGREE";
        helpButton = "HELP";

        // The help text is assembled from many short literals joined with + and no separator. Word
        // spacing depends on the trailing space in each piece, and lines break only at the "\n"
        // markers, so the first sentences run together as one paragraph.
        helpText = "Para pasar al campo de puntos decimales , " +
                "haga clic con el botón secundario en una tecla " +
                "de navegación o (*). " +
                "Para borrar los valores de un campo, haga clic " +
                "en (#) en el teclado. " +
                "Todos los valores de los campos se guardarán al salir.\n" +
                "Calculadora:\n" +
                "(*) funciona como coma decimal.\n" +
                "(#) funciona como el operador igual que.\n" +
                "iCurrency:\n" +
                "- Puede guardar nuevas tasas.\n" +
                "- No se pueden guardar tasas iguales a cero.\n" +
                "- Si los valores de los campos De y Para " +
                "son los mismos, no se puede guardar la tasa si " +
                "es distinta de 1 (uno).";

        calculatorName = "Calculadora";

        currencyName = "iDivisa";
        amountLabel = "Cantidad";
        fromLabel = "De";
        rateFieldLabel = "Tasa";
        toLabel = "A";
        // Both currency warning fields receive the same sentence, so a wording change has to be
        // made in each.
        currencyRateWarning = "¡La tasa de cambio no se puede cambiar ni guardar!";
        currencyRateSaveWarning = "¡La tasa de cambio no se puede cambiar ni guardar!";
        approximateValuesNotice = "Esta aplicación proporciona valores basados en la fecha 21/01/2004 solamente!";
        ratesChangedPrompt = "Some rates have been changed. Do you want to save them?";

        metricName = "iMetrico";
        areaLabel = "Área";
        distanceLabel = "Distancia";
        speedLabel = "Velocidad";
        temperatureLabel = "Temperatura";
        volumeLabel = "Volumen";
        weightLabel = "Peso";

        financeName = "iFinanzas";
        compoundInterestLabel = "Interés comp.";
        loanCalcLabel = "Calc de préstamos";
        presentValueLabel = "Valor PN / F";
        annualRateLabel = "Tasa Anual%";
        rateLabel = "Tasa";
        futureValueLabel = "V Futuro";
        // VF and VPN are the short forms that go with futureValueLabel and netPresentValueLabel.
        futureValueShort = "VF";
        loanLabel = "Préstamo";
        monthsLabel = "Meses";
        daysLabel = "Dias";
        netPresentValueLabel = "VP Neto";
        netPresentValueShort = "VPN";
        paymentLabel = "Pago";
        paymentZeroMessage = "¡El pago no puede ser cero!";
    }
}
