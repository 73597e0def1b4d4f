/*
 * Supplies the Korean display strings by assigning, in the constructor, every String field
 * inherited from BaseResources. Hangul is written directly in the literals, while title, ok, yes,
 * no, cancel, help, helpText and ratesChangedPrompt keep English text. A field not assigned here
 * would remain null, so this constructor must be extended whenever BaseResources gains a key.
 */
package org.welmeno.jfalcon.calcsuite.i18n;

public class KoreanResources extends BaseResources {

    public KoreanResources() {
        title = "Calculator Suite";
        // The spaces between syllables are part of the stored value, as written.
        error = "오 류";
        inputError = "입 력 오 류";
        exit = "종 료";
        back = "이 전";
        calc = "계 산 기";
        select = "선 택";
        ok = "OK";
        resultTooLarge = "필 드 용 량 초 과 !";
        yes = "YES";
        no = "NO";
        warning = "경 고";
        cancel = "CANCEL";
        agree = "동 의";
        help = "HELP";
        // The pieces are literals, so they fold into one compile-time constant; \n is the only
        // line-break marker in the help text.
        helpText = "To pass to the decimal points field click "
                + "right key navigational or (*).\n"
                + "To clean the values in a field click (#) in the key pad.\n"
                + "All the values in the fields will be saved on exit. \n"
                + "Calculator: \n"
                + "- (*) works as decimal point. \n"
                + "- (#) works as equal operator. \n"
                + "iCurrency: \n"
                + "- You may save new rates. \n"
                + "- Rate equals to zero cannot be saved. \n"
                + "- If the values of the fields From and To are the "
                + "same, the rate cannot be saved if different from "
                + "1 (one).";

        // calculator screen names
        calculatorName = "Calculator";
        currencyName = "i 환 율";
        amount = "액";
        from = "수 신";
        rateColumn = "율";
        to = "발 신";
        // The two rate warnings share identical text but are separate fields.
        rateChangeWarning =
                "이 환 율 은 변 경 하 거 나 저 장 할 수 없 어 요 !";
        rateChangeSaveWarning =
                "이 환 율 은 변 경 하 거 나 저 장 할 수 없 어 요 !";
        // Two literals joined at compile time into one constant string.
        approximateValuesNotice =
                "본 프 로 그 램 은 04/11/2002 날 짜 를 "
                        + "기 준 으 로 대 략 적 값 만 을 산 출 해 줍 니 다!";
        ratesChangedPrompt =
                "Some rates have been changed. Do you want to save them?";

        // metric screen names
        metricTool = "메 트 릭   툴";
        area = "지 역";
        distance = "거 리";
        speed = "속 도";
        temperature = "온 도";
        volume = "음 량";
        weight = "무 게";

        // financial calculator screen names
        moneyCalc = "환 율 계 산";
        compoundInterest = "이 자 계 산";
        loanCalc = "대 출 계 산";

        // financial calculator labels
        presentValueFutureValue = "NP/F 값";
        annualRate = "연 이 율 %";
        rate = "율";
        futureValue = "F 값";
        futureValueAbbrev = "FV";
        loan = "대 출";
        months = "월";
        days = "일";
        netPresentValue = "NP 값";
        netPresentValueAbbrev = "NPV";
        payment = "지 급";
        paymentZeroError = "지 급 액 항 목 에 액 수 를 기 입 하 세 요";

    }
}
