/*
 * Supplies the French display strings by assigning, in the constructor, every String field
 * inherited from BaseResources. Unlike several other language classes, it translates the title,
 * the screen names and the help text as well. Accented letters are written directly in the
 * literals, so the source file has to be compiled with an encoding that keeps them intact.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class FrenchResources extends BaseResources {

    public FrenchResources() {
        title = "Calculatrice";
        error = "ERREUR";
        inputError = "ENTRÉE INCORRECTE";
        exit = "QUIT.";
        back = "PRÉC";
        calc = "CALC";
        select = "SÉLEC";
        ok = "OK";
        resultTooLarge = "Le résultat est trop volumineux pour le champ!";
        yes = "OUI";
        no = "NON";
        warning = "Avertissement";
        cancel = "ANNUL.";
        agree = "ACCEP";
        help = "AIDE";
        // A single literal: the first three sentences share one line, and \n breaks start only at
        // the section headings. The heading "iCalc" matches the calculatorName value below.
        helpText = "Pour passer au champ des décimaux, cliquez sur la touche de navigation de droite ou utilisez (*). Pour effacer les valeurs dans un champ, utilisez (#) sur le clavier. Toutes les valeurs des champs seront enregistrées en quittant.\niCalc :\n(*) correspond à une virgule décimale.\n(#) correspond au signe égal.\niCurrency:\n- Vous pouvez enregistrer les nouveaux taux.\n– Un taux égal à zéro ne peut pas être enregistré.\n- Si les valeurs des champs From et To sont identiques, le taux ne peut pas être enregistré s’il est différent de 1 (un).";

        // calculator screen names
        calculatorName = "iCalc";
        currencyName = "iDevise";
        amount = "Montant";
        from = "De";
        rateColumn = "Taux";
        to = "À";
        // Both rate warning fields are given the same sentence, but they stay independent fields.
        rateChangeWarning = "Ce taux de change ne doit pas être modifié et enregistré!";
        rateChangeSaveWarning = "Ce taux de change ne doit pas être modifié et enregistré!";
        approximateValuesNotice = "Cette application offre des valeurs approximatives en date du 17/05/2004 uniquement!";
        ratesChangedPrompt = "Certains taux ont changé. Voulez vous les sauvegarder?";

        // metric screen names
        metricTool = "iMétrique";
        area = "Surface";
        distance = "Distance";
        speed = "Vitesse";
        temperature = "Température";
        volume = "Volume";
        weight = "Poids";

        // financial calculator screen names
        moneyCalc = "iFinances";
        compoundInterest = "Intérêts Comp.";
        // A longer label than most in this group. Any change to its wording here affects only this
        // locale.
        loanCalc = "Calculat. de prêt.";

        // financial calculator labels
        presentValueFutureValue = "Valeur A / FN";
        annualRate = "Taux Annuel%";
        rate = "Taux";
        futureValue = "V Future";
        futureValueAbbrev = "VF";
        loan = "Prêt";
        months = "Mois";
        days = "Jours";
        netPresentValue = "VA Nette";
        netPresentValueAbbrev = "VAN";
        payment = "Paiement";
        paymentZeroError = "Le paiament ne peut pas être zéro!";

    }

}
