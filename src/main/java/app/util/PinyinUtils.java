/*
 * Turns strings into pinyin forms: one index letter, the first character's pinyin, the initials,
 * or the full pinyin. Each uses pinyin4j's PinyinHelper and takes the first reading it returns for
 * a character. getIndexLetter (through getFirstPinyinLetter), getFirstCharPinyin and getFullPinyin
 * first look up the first character in the shared traditionalToSimplified map and, on a hit, use
 * the mapped character's first reading instead. isChinese and isEnglishLetter test only the first
 * char of a string.
 */
package app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * Public and mutable, so an entry added anywhere changes the result of every method that
     * consults it. Keys and values shown are single-character strings.
     */
    public static Map<String, String> traditionalToSimplified = new HashMap<>();

    static {
        // remove mutil-pron character
        traditionalToSimplified.put("重", "虫");
        // For example, a string starting with 贾 gets the reading of 甲 for its first character.
        traditionalToSimplified.put("贾", "甲");
        traditionalToSimplified.put("瞿", "渠");
        traditionalToSimplified.put("单", "擅");
        traditionalToSimplified.put("沈", "审");
        traditionalToSimplified.put("解", "谢");
        traditionalToSimplified.put("俞", "于");
        traditionalToSimplified.put("曾", "增");
    }

    /**
     * get ascii, is not chinese, get uppercase letter, else get first letter, if not ascii or chinese, return #
     */
    public static String getIndexLetter(String str) {
        // Null and blank input both give "#", the same as any other non-letter, non-Chinese first
        // character.
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        // These checks read charAt(0) of the trimmed string, so " a" is indexed by its letter.
        if (!isChinese(str.trim()) && !isEnglishLetter(str.trim())) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            // Passes the untrimmed string; getFirstPinyinLetter trims on its own.
            String letter = getFirstPinyinLetter(str);

            if (letter != null && letter.length() > 0) {
                return letter.substring(0, 1);
            }
        }

        return "#";
    }

    /**
     * 获取首个汉字或字母的拼音字符串
     *
     * @return 汉字 --> pingying ; letter --> upperCase ;
     */
    public static String getFirstCharPinyin(String str) {
        // An empty string gives null and a null string throws NullPointerException. A non-Chinese
        // first character comes back upper-cased, so "bob" gives "B".
        if (str.length() < 1) {
            return null;
        }

        if (!isChinese(str)) {
            return str.substring(0, 1).toUpperCase();
        }

        String s = str.substring(0, 1);

        if (traditionalToSimplified.containsKey(s)) {
            s = traditionalToSimplified.get(s);
        }

        // s holds one character, so the loop runs once and yields that character's full toneless
        // pinyin in upper case, with ü written as V.
        char[] charArray = s.toCharArray();
        String[] pinyinArray = new String[charArray.length];
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();

        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pinyinStr = "";

        try {
            for (int i = 0, length = charArray.length; i < length; i++) {
                if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinStr += PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat)[0];// 不同的多音字返回不同的拼音，只取一个
                } else {
                    pinyinStr += Character.toString(charArray[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyinStr.toUpperCase();
    }

    /**
     * get a pinyin first letter
     */
    public static String getFirstPinyinLetter(String str) {
        // A blank string gives null; a null string throws NullPointerException.
        if (str.trim().length() < 1) return null;

        String s = str.trim().substring(0, 1);

        if (traditionalToSimplified.containsKey(s)) {
            s = traditionalToSimplified.get(s);
        }

        char c = s.charAt(0);

        String pinyinArray[] = PinyinHelper.toHanyuPinyinStringArray(c);

        // A null array means pinyin4j found no reading, so the character itself is returned
        // upper-cased; "1abc" gives "1".
        if (pinyinArray != null) {
            return (pinyinArray[0].charAt(0) + "").toUpperCase();
        } else {
            return (c + "").toUpperCase();
        }
    }

    /**
     * get a pinyin first letters
     */
    public static String getPinyinInitials(String str) {
        // The map is not consulted and the string is not trimmed. Each character with a reading
        // adds the first letter of its first reading and every other character is kept, so "ab 1"
        // gives "AB 1".
        if (str.trim().length() < 1) {
            return null;
        }

        StringBuilder pinyinFirstLetter = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String pinyinArray[] = PinyinHelper.toHanyuPinyinStringArray(c);

            if (pinyinArray != null) {
                pinyinFirstLetter.append(pinyinArray[0].charAt(0));
            } else {
                pinyinFirstLetter.append(c);
            }
        }

        return pinyinFirstLetter.toString().toUpperCase();
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String getFullPinyin(String str) {
        if (str.trim().length() < 1) {
            return null;
        }

        // Blank input has already returned null, so this first non-space character always exists.
        String s = str.trim().substring(0, 1);

        if (traditionalToSimplified.containsKey(s)) {
            // Only the leading occurrence of the first character is swapped. For example, "单单"
            // becomes "擅单". Leading spaces in str are kept.
            int idx = str.indexOf(s);
            str = str.substring(0, idx) + traditionalToSimplified.get(s) + str.substring(idx + 1);
        }

        // The whole untrimmed string is converted, so spaces and other non-Chinese characters stay
        // in place.
        char[] charArray = str.toCharArray();
        String[] pinyinArray = new String[charArray.length];
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();

        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pinyinStr = "";

        try {
            for (int i = 0, length = charArray.length; i < length; i++) {
                if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // Readings are joined with no separator between characters, and the whole
                    // string is upper-cased at the end.
                    pinyinStr += PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat)[0];// 不同的多音字返回不同的拼音，只取一个
                } else {
                    pinyinStr += Character.toString(charArray[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyinStr.toUpperCase();
    }

    /**
     * 判断字符串中第一位是否是中文字符
     *
     * @return true 字符串中首位是中文字符
     */
    public static boolean isChinese(String str) {
        char c = str.charAt(0);
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5]+");
        if (pattern.matcher(c + "").matches()) {
            return true;
        }

        return false;
    }

    public static boolean isEnglishLetter(String str) {
        char c = str.charAt(0);
        // ASCII letters only; accented Latin letters and digits return false, and an empty string
        // throws like isChinese.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return true;
        }

        return false;
    }
}
