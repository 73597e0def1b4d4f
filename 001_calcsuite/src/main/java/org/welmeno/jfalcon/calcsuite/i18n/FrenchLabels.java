/*
 * Supplies the French wording for the suite, assigned to fields inherited from LocalizedStrings.
 * The same field names are set as in the other label classes, so code that reads the fields can
 * swap one instance for another and get different text. The order runs from common dialog and
 * button text, through the help text, to the calculator, currency, metric and finance labels.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class FrenchLabels extends LocalizedStrings {
    /**
     * Assigning in the constructor body replaces any value the superclass constructor set, because
     * that constructor finishes before this body starts.
     */
    public FrenchLabels() {
        appTitle = "Calculator Suite";

        errorTitle = "ERREUR";
        inputErrorTitle = "ENTRÉE INCORRECTE";
        exitButton = "QUITTER";
        backButton = "PRÉC";
        calcButton = "CALC";
        selectButton = "SÉLEC";
        okButton = "OK";
        resultTooLargeMessage = "Le résultat est trop volumineux pour le champ!";
        yesButton = "Oui";
        noButton = "Non";
        // warningTitle, cancelButton, agreeButton and helpButton get the same strings that
        // EnglishLabels assigns.
        warningTitle = "Warning";
        cancelButton = "CANCEL";
        agreeButton = "AGREE";
        helpButton = "HELP";

        // The help text is built by concatenating literals with no added separator. Each fragment
        // carries its own trailing space or "\n", which decides where sentences and lines break.
        helpText = "Pour passer au champ des décimaux, cliquez sur la touche de navigation de droite ou utilisez (*). " +
                "Pour effacer les valeurs dans un champ, utilisez (#) sur le clavier. " +
                "Toutes les valeurs des champs seront enregistrées en quittant.\n" +
                "iCalc :\n" +
                "(*) correspond à une virgule décimale.\n" +
                "(#) correspond au signe égal.\n" +
                "iCurrency:\n" +
                "- Vous pouvez enregistrer les nouveaux taux.\n" +
                "– Un taux égal à zéro ne peut pas être enregistré.\n" +
                "- Si les valeurs des champs From et To sont identiques, le taux " +
                "ne peut pas être enregistré s’il est différent de 1 (un).";

        calculatorName = "Calculatrice";

        currencyName = "iDevise";
        amountLabel = "Montant";
        fromLabel = "De";
        rateFieldLabel = "Taux";
        toLabel = "À";
        // The currency warning and the save warning hold the same French sentence, so a change to
        // the wording has to be made in both fields.
        currencyRateWarning = "Ce taux de change ne doit pas être modifié et enregistré!";
        currencyRateSaveWarning = "Ce taux de change ne doit pas être modifié et enregistré!";
        approximateValuesNotice = "Cette application offre des valeurs approximatives en date du 21/01/2004 uniquement!";
        // ratesChangedPrompt receives the same sentence that EnglishLabels assigns.
        ratesChangedPrompt = "Some rates have been changed. Do you want to save them?";

        metricName = "iMétrique";
        areaLabel = "Surface";
        distanceLabel = "Distance";
        speedLabel = "Vitesse";
        temperatureLabel = "Température";
        volumeLabel = "Volume";
        weightLabel = "Poids";

        financeName = "iFinances";
        compoundInterestLabel = "Intérêts Comp.";
        loanCalcLabel = "Calculat de prêt";
        presentValueLabel = "Valeur A / FN";
        annualRateLabel = "Taux Annuel%";
        rateLabel = "Taux";
        futureValueLabel = "V Future";
        futureValueShort = "VF";
        loanLabel = "Prêt";
        monthsLabel = "Mois";
        daysLabel = "Jours";
        // The full and short net present value labels are separate fields, each set on its own
        // line.
        netPresentValueLabel = "VA Nette";
        netPresentValueShort = "VAN";
        paymentLabel = "Paiement";
        paymentZeroMessage = "Le paiament ne peut pas être zéro!";
    }
}
