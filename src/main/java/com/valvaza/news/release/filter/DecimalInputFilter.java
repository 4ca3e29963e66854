package com.valvaza.news.release.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a price field take only a decimal number with at most the set count of decimals and no
 * more than the set maximum value.
 */
public class DecimalInputFilter implements InputFilter {

    private int decimalDigits = 2;
    private double maxValue = Double.MAX_VALUE;

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        if (!result.matches("[0-9]*(\\.[0-9]*)?")) return "";
        int dot = result.indexOf('.');
        if (dot == 0) return "";
        if (dot >= 0 && result.length() - dot - 1 > decimalDigits) return "";
        if (decimalDigits == 0 && dot >= 0) return "";
        try {
            if (Double.parseDouble(result) > maxValue) return "";
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
