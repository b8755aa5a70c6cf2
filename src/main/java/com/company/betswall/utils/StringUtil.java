/*
 * String helpers: folding Turkish letters to ASCII, removing whitespace, looking up a string
 * resource id by field name, and building the multi-paragraph how-to-make-money text from string
 * resources.
 */
package com.company.betswall.utils;

import android.content.Context;
import android.content.res.Resources;

import com.company.betswall.R;

import java.lang.reflect.Field;

public final class StringUtil {

    public static final String NEW_LINE = "\n";

    private StringUtil() {
    }

    /**
     * Each pattern is a single letter with no regex meaning, so replaceAll acts as a literal
     * replace. Both dotless ı and dotted İ are folded, so "Çığ" becomes "Cig". The input must not
     * be null.
     */
    public static String replaceTurkishCharsToEnglishChars(final String str) {
        String newStr = str.replaceAll("ç", "c");
        newStr = newStr.replaceAll("ı", "i");
        newStr = newStr.replaceAll("ğ", "g");
        newStr = newStr.replaceAll("ü", "u");
        newStr = newStr.replaceAll("ş", "s");
        newStr = newStr.replaceAll("ö", "o");
        newStr = newStr.replaceAll("Ç", "C");
        newStr = newStr.replaceAll("İ", "I");
        newStr = newStr.replaceAll("Ğ", "G");
        newStr = newStr.replaceAll("Ü", "U");
        newStr = newStr.replaceAll("Ş", "S");
        newStr = newStr.replaceAll("Ö", "O");
        return newStr;
    }

    /**
     * Uses reflection on the generated R.string class, so a name such as "makeMoneyRule0" gives
     * that resource's id. getInt ignores its argument for a static field. An unknown name throws
     * NoSuchFieldException.
     */
    public static int getStringResId(final String a_strResName) throws Exception {
        Field idField = R.string.class.getDeclaredField(a_strResName);
        return idField.getInt(idField);
    }


    /**
     * Removes every whitespace run, including inner ones, so "a b\tc" becomes "abc".
     */
    public static String clearWhiteSpaceChar(String input) {
        input = input.replaceAll("\\s+", "");
        return input;
    }

    /**
     * Rules 0 and 1 are split by a single newline. Every later rule is preceded by a blank line,
     * and the text ends with one newline.
     */
    public static String getHowToMakeMoneyViaBetsWallText(Context mContext) {

        Resources resources = mContext.getResources();
        String makeMoneyText = resources.getString(R.string.makeMoneyRule0) + NEW_LINE +
                resources.getString(R.string.makeMoneyRule1) + NEW_LINE + NEW_LINE +
                resources.getString(R.string.makeMoneyRule2) + NEW_LINE + NEW_LINE +
                resources.getString(R.string.makeMoneyRule3) + NEW_LINE + NEW_LINE +
                resources.getString(R.string.makeMoneyRule4) + NEW_LINE + NEW_LINE +
                resources.getString(R.string.makeMoneyRule5) + NEW_LINE + NEW_LINE +
                resources.getString(R.string.makeMoneyRule6) + NEW_LINE;

        return makeMoneyText;
    }


}
