/*
 * Supplies the Spanish display strings by assigning, in the constructor, every String field
 * inherited from BaseResources. The title, screen names, prompts and help text are all translated.
 * Accented letters and inverted punctuation are written directly in the literals, so the file
 * needs to be compiled with an encoding that keeps them.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class SpanishResources extends BaseResources {

    public SpanishResources() {
        title = "Calculadoras";
        error = "ERROR";
        inputError = "ERROR DE ENTRADA";
        exit = "SALIR";
        back = "ATRÁS";
        calc = "CALC";
        select = "SELEC";
        ok = "OK";
        resultTooLarge = "¡El resultado es muy grande para el tamaño del campo!";
        yes = "SI";
        no = "NO";
        warning = "Advertencia";
        cancel = "CANCEL";
        agree = "ACEPT";
        help = "AYUDA";
        // The literals fold into one compile-time constant. The \n markers begin the calculator
        // and currency sections, and the space before the first comma is kept in the text.
        helpText = "Para pasar al campo de puntos decimales , haga clic con "
                + "el botón secundario en una tecla de navegación o (*). "
                + "Para borrar los valores de un campo, haga clic en (#) "
                + "en el teclado. Todos los valores de los campos se guardarán "
                + "al salir.\nCalculadora:\n(*) funciona como coma decimal.\n"
                + "(#) funciona como el operador igual que.\niCurrency:\n- "
                + "Puede guardar nuevas tasas.\n- No se pueden guardar tasas iguales a"
                + " cero.\n- Si los valores de los campos De y Para son los mismos,"
                + " no se puede guardar la tasa si es distinta de 1 (uno).";

        // calculator screen names
        calculatorName = "iCalc";
        currencyName = "iDivisa";
        amount = "Cantidad";
        from = "De";
        rateColumn = "Tasa";
        to = "A";
        // The two rate warning fields get the same sentence but stay separate fields.
        rateChangeWarning =
                "¡La tasa de cambio no se puede cambiar ni guardar!";
        rateChangeSaveWarning =
                "¡La tasa de cambio no se puede cambiar ni guardar!";
        approximateValuesNotice =
                "Esta aplicación proporciona valores basados "
                        + "en la fecha 17/05/2004 solamente!";
        // The two spaces between the sentences are stored as written.
        ratesChangedPrompt =
                "Algunas tasas cambiaron.  Desea guardarlas?";

        // metric screen names
        metricTool = "iMetrico";
        area = "Área";
        distance = "Distancia";
        speed = "Velocidad";
        temperature = "Temperatura";
        volume = "Volumen";
        weight = "Peso";

        // financial calculator screen names
        moneyCalc = "iFinanzas";
        compoundInterest = "Interés comp.";
        // Longer than most labels in this group. Changing it affects only this locale's instance.
        loanCalc = "Calc. de préstamos";

        // financial calculator labels
        presentValueFutureValue = "Valor PN / F";
        annualRate = "Tasa Anual%";
        rate = "Tasa";
        futureValue = "V Futuro";
        futureValueAbbrev = "VF";
        loan = "Préstamo";
        months = "Meses";
        days = "Dias";
        netPresentValue = "VP Neto";
        netPresentValueAbbrev = "VPN";
        payment = "Pago";
        paymentZeroError = "¡El pago no puede ser cero!";

    }
}
