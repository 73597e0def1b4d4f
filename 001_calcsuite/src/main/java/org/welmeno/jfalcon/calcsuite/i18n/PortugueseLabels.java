/*
 * Supplies the Portuguese wording for the suite by setting fields inherited from LocalizedStrings
 * in the constructor. It sets the same field names as the other label classes, so callers can swap
 * one instance for another. Unlike some of the other classes, it also gives Portuguese text for
 * the warning title, cancel, agree and help captions and for the rates-changed prompt.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class PortugueseLabels extends LocalizedStrings {
    /**
     * Values assigned here replace any the superclass constructor set, since that constructor
     * completes first.
     */
    public PortugueseLabels() {
        appTitle = "Calculator Suite";

        errorTitle = "ERRO";
        inputErrorTitle = "ERRO DE ENTRADA";
        exitButton = "SAIR";
        backButton = "VOLTAR";
        calcButton = "CALC.";
        selectButton = "SELEC.";
        okButton = "OK";
        resultTooLargeMessage = "O resultado é grande demais para caber no campo!";
        yesButton = "SIM";
        noButton = "NÃO";
        warningTitle = "Aviso";
        cancelButton = "CANC.";
        agreeButton = "ACEITA";
        helpButton = "AJUDA";

        // Concatenation joins the literals without separators. Each "\n" ends a help line, and the
        // currency section names the tool "iMoeda", the same text assigned to currencyName below.
        helpText = "Para passar para o campo de casas decimais use a tecla direita do direcional ou (*).\n" +
                "Para limpar os valores em um campo pressione (#) no teclado.\n" +
                "Todos os valores dos campos serão salvos ao sair. \n" +
                "Calculadora: \n" +
                "- (*) funciona como ponto decimal. \n" +
                "- (#) funciona como o operador igual. \n" +
                "iMoeda: \n" +
                "- Você pode salvar novas taxas. \n" +
                "- Taxas iguais a zero não podem ser salvas. \n" +
                "- Se os valores dos campos De e Para são os mesmos, a taxa não pode ser salva se for diferente de 1 (um).";

        calculatorName = "Calculadora";

        currencyName = "iMoeda";
        amountLabel = "Valor";
        fromLabel = "De";
        rateFieldLabel = "Taxa";
        toLabel = "Para";
        // The currency warning and the save warning are separate fields holding the same sentence,
        // so both need editing to change the wording.
        currencyRateWarning = "Esta taxa de câmbio não deve ser alterada e salva!";
        currencyRateSaveWarning = "Esta taxa de câmbio não deve ser alterada e salva!";
        approximateValuesNotice = "Esse aplicativo fornece valores aproximados com base apenas na data 21/01/2004!";
        ratesChangedPrompt = "Algumas taxas foram alteradas. Você quer salvá-las?";

        metricName = "iMetrica";
        areaLabel = "Área";
        distanceLabel = "Distância";
        speedLabel = "Velocidade";
        temperatureLabel = "Temperatura";
        volumeLabel = "Volume";
        weightLabel = "Peso";

        financeName = "iFinança";
        compoundInterestLabel = "Juros Compostos";
        loanCalcLabel = "Cálc. do Emprés.";
        presentValueLabel = "Valor LA / F";
        annualRateLabel = "Taxa Anual%";
        rateLabel = "Taxa";
        futureValueLabel = "V Futuro";
        // The short future and net present value forms, VF and VLA, go with the longer labels
        // futureValueLabel and netPresentValueLabel.
        futureValueShort = "VF";
        loanLabel = "Empréstimo";
        monthsLabel = "Meses";
        daysLabel = "Dias";
        netPresentValueLabel = "VL Atual";
        netPresentValueShort = "VLA";
        paymentLabel = "Pagamento";
        paymentZeroMessage = "O pagamento não pode ser zero!";
    }
}
