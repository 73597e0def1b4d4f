/*
 * Supplies the Portuguese display strings by assigning, in the constructor, every String field
 * inherited from BaseResources. Only title keeps the English wording, while screen names, prompts
 * and help text are translated. Accented characters are written directly in the literals, so the
 * source must be compiled with an encoding that preserves them. An unassigned field would stay
 * null.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class PortugueseResources extends BaseResources {

    public PortugueseResources() {
        title = "Calculator Suite";
        error = "ERRO";
        inputError = "ERRO DE ENTRADA";
        exit = "SAIR";
        back = "VOLTAR";
        calc = "CALC";
        select = "SELEC";
        ok = "OK";
        resultTooLarge = "O resultado é muito grande para ser mostrado no campo!";
        yes = "SIM";
        no = "NÃO";
        warning = "Aviso";
        cancel = "CANC.";
        agree = "ACEITO";
        help = "AJUDA";
        // One literal whose \n breaks start the calculator and currency sections, with the opening
        // sentences sharing a single line.
        helpText = "Para chegar em qualquer campo decimal pressione no direcional direito ou (*). Para apagar os valores de um campo pressione (#) no teclado. Todos os valores dos campos serão salvos quando a aplicação for finalizada.\nCalculadora:\n(*) Funciona como ponto decimal.\n(#) Funciona como operador igual.\niMoeda:\n- Você pode atualizar as taxas de câmbio.\n- Taxa de câmbio igual a zero não pode ser salva.\n- Se os valores dos campos De e Para forem iguais, a taxa de câmbio não pode ser diferente de 1 (um).";

        // calculator screen names
        calculatorName = "Calculadora";
        currencyName = "iMoeda";
        amount = "Valor";
        from = "De";
        rateColumn = "Taxa";
        to = "Para";
        // rateChangeWarning and rateChangeSaveWarning carry the same sentence. Editing one does
        // not update the other.
        rateChangeWarning = "Esta taxa de câmbio não deve ser alterada e salva!";
        rateChangeSaveWarning = "Esta taxa de câmbio não deve ser alterada e salva!";
        approximateValuesNotice = "Esse aplicativo fornece valores aproximados com base apenas na data 17/05/2004!";
        ratesChangedPrompt = "Algumas taxas de câmbio foram alteradas. Você deseja salvá-las?";

        // metric screen names
        metricTool = "iMetrica";
        area = "Área";
        distance = "Distância";
        speed = "Velocidade";
        temperature = "Temperatura";
        volume = "Volume";
        weight = "Peso";

        // financial calculator screen names
        moneyCalc = "iFinança";
        compoundInterest = "Juros Compostos";
        loanCalc = "Cálc. Emprés.";

        // financial calculator labels
        presentValueFutureValue = "Valor LA / F";
        annualRate = "Taxa Anual%";
        rate = "Taxa";
        futureValue = "V Futuro";
        futureValueAbbrev = "VF";
        loan = "Empréstimo";
        months = "Meses";
        days = "Dias";
        netPresentValue = "VL Atual";
        // The abbreviation is held apart from netPresentValue, so the long and short forms can
        // differ freely.
        netPresentValueAbbrev = "VLA";
        payment = "Pagamento";
        paymentZeroError = "O pagamento não pode ser zero!";

    }
}
