/*
 * Supplies the Korean wording for the suite through fields inherited from LocalizedStrings, filled
 * in by the constructor. It sets the same field names as the other label classes. Several captions
 * use a space between each character. helpText and ratesChangedPrompt hold English sentences.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class KoreanLabels extends LocalizedStrings {
    /**
     * The superclass constructor has already run when this body starts, so these assignments take
     * the place of anything it stored.
     */
    public KoreanLabels() {
        // appTitle is "Apps" here, while the other label classes assign "Calculator Suite".
        appTitle = "Apps";

        errorTitle = "오 류";
        inputErrorTitle = "입 력 오 류";
        exitButton = "종 료";
        backButton = "이 전";
        calcButton = "계 산 기";
        selectButton = "선 택";
        okButton = "OK";
        resultTooLargeMessage = "필 드 용 량 초 과 !";
        yesButton = "YES";
        noButton = "NO";
        warningTitle = "경 고";
        cancelButton = "CANCEL";
        agreeButton = "AGREE";
        helpButton = "HELP";

        // These fragments are joined by plain concatenation, and line breaks come only from the
        // "\n" in each literal. The text matches the English help except for where its breaks and
        // spaces fall.
        helpText = "To pass to the decimal points field click " +
                "right key navigational or (*).\n" +
                "To clean the values in a field click (#) in the key pad.\n" +
                "All the values in the fields will be saved on exit. \n" +
                "Calculator: \n" +
                "- (*) works as decimal point. \n" +
                "- (#) works as equal operator. \n" +
                "iCurrency: \n" +
                "- You may save new rates. \n" +
                "- Rate equals to zero cannot be saved. \n" +
                "- If the values of the fields From and To are the same, the " +
                "rate cannot be saved if different from 1 (one).";

        calculatorName = "Calculator";

        currencyName = "i 환 율";
        amountLabel = "액";
        fromLabel = "수 신";
        rateFieldLabel = "율";
        toLabel = "발 신";
        // Both currency warning fields get an identical string. Editing one leaves the other
        // unchanged.
        currencyRateWarning = "이 환 율 은 변 경 하 거 나 저 장 할 수 없 어 요 !";
        currencyRateSaveWarning = "이 환 율 은 변 경 하 거 나 저 장 할 수 없 어 요 !";
        approximateValuesNotice = "본 프 로 그 램 은 04/11/2002 날 짜 를 기 준 으 로 대 략 적 값 만 을 산 출 해 줍 니 다!";
        ratesChangedPrompt = "Some rates have been changed. Do you want to save them?";

        metricName = "메 트 릭   툴";
        areaLabel = "지 역";
        distanceLabel = "거 리";
        speedLabel = "속 도";
        temperatureLabel = "온 도";
        volumeLabel = "음 량";
        weightLabel = "무 게";

        financeName = "환 율 계 산";
        compoundInterestLabel = "이 자 계 산";
        loanCalcLabel = "대 출 계 산";
        // The value labels keep Latin abbreviations such as NP and F inside the Korean text, and
        // the short forms are kept as FV and NPV.
        presentValueLabel = "NP/F 값";
        annualRateLabel = "연 이 율 %";
        rateLabel = "율";
        futureValueLabel = "F 값";
        futureValueShort = "FV";
        loanLabel = "대 출";
        monthsLabel = "월";
        daysLabel = "일";
        netPresentValueLabel = "NP 값";
        netPresentValueShort = "NPV";
        paymentLabel = "지 급";
        paymentZeroMessage = "지 급 액 항 목 에 액 수 를 기 입 하 세 요";
    }
}
