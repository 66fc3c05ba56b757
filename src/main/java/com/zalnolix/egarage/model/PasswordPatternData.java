/*
 * Read-only password rules: a maximum input length, an input pattern string and a list of pairs,
 * each pairing a check expression with its text. No matching is done here; the strings are only
 * returned.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PasswordPatternData {
    private int inputMaxSize;
    private String inputPattern;
    private List<CheckPatternListBean> checkPatternList;

    public int getInputMaxSize() { return inputMaxSize; }
    public String getInputPattern() { return inputPattern; }
    public List<CheckPatternListBean> getCheckPatternList() { return checkPatternList; }

    public static class CheckPatternListBean {
        private String expression;
        private String text;

        public String getExpression() { return expression; }
        public String getText() { return text; }
    }
}
