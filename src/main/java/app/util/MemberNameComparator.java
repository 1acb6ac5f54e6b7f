/*
 * Orders MemberBean entries by realname, walking both names one character at a time through
 * compareNames until a character decides. Chinese characters and Latin letters sort ahead of
 * digits, and digits sort ahead of other characters. An empty remainder sorts first, so a name
 * comes before any longer name it prefixes. compare resets comparisonCount, which tracks recursion
 * depth, so the pinyin-first rule applies only to the first character.
 */
package app.util;

import com.braravel.feige.ui.file.model.MemberBean;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 成员名称比较器
 */
public class MemberNameComparator implements Comparator {
    /**
     * Recursion depth within one compare call; a value of 1 means the first characters are being
     * compared.
     */
    private int comparisonCount = 0;

    /**
     * 比对两个名称的大小，如果相同，就递归下一个字符
     */
    private int compareNames(String name1, String name2) {
        comparisonCount++;
        if (name1.length() == 0 && name2.length() == 0) {
            return 0;
        } else if (name1.length() == 0) {
            return -1;
        } else if (name2.length() == 0) {
            return 1;
        }

        String c1 = name1.substring(0, 1);
        String c2 = name2.substring(0, 1);

        int o1 = rankPrimary(name1);
        int o2 = rankPrimary(name2);

        // A higher rank sorts first. With ranks 10, 8 and 0, "a" precedes "1", which precedes "#".
        if (o1 > o2) {
            return -1;
        } else if (o1 < o2) {
            return 1;
        } else {
            //o1==o2的情况
            if (o1 < 9 && o2 < 9) { //数字或其它字符，直接按字符比较
                int compareResult = c1.compareTo(c2);
                if (compareResult != 0) {
                    return compareResult;
                }
                //如果两字符相同，按照下一字符比较
                return compareNames(name1.substring(1), name2.substring(1));
            } 

        }

        //首先按拼音比较，拼音相同按汉字顺序比较
        String nc1 = PinyinUtils.getFirstCharPinyin(name1).substring(0, 1);
        String nc2 = PinyinUtils.getFirstCharPinyin(name2).substring(0, 1);
        //第一个字符比拼音
        if (comparisonCount == 1) { //只在比较第一个字符时先比较拼音
            // On the first character only, the initial of the PinyinUtils pinyin decides before
            // Chinese and Latin are told apart.
            int compareResult = nc1.compareTo(nc2);
            if (compareResult != 0) {
                return compareResult;
            }
        }

        o1 = rankSecondary(name1);
        o2 = rankSecondary(name2);
        // Letters now rank 9 against 10 for Chinese. On the first character, a Chinese name
        // therefore precedes a Latin one with the same initial; at later characters this rank
        // decides before pinyin.
        if (o1 > o2) {
            return -1;
        } else if (o1 < o2) {
            return 1;
        } else {
            if (comparisonCount != 1) {
                //其它字符比较拼音
                int compareResult = nc1.compareTo(nc2);
                if (compareResult != 0) {
                    return compareResult;
                }
            }

            //拼音相同按英文顺序比较
            if (isLetter(name1) && isLetter(name2)) {
                // String.compareTo is case-sensitive and uppercase sorts before lowercase, so "B"
                // precedes "a".
                int compareResult = c1.compareTo(c2);
                if (compareResult != 0) {
                    return compareResult;
                }

            }

            //都是汉字的情况
            if (isChinese(name1) && isChinese(name2)) {
                //拼音比较
                int compareResult = PinyinUtils.getFirstCharPinyin(name1).compareTo(
                        PinyinUtils.getFirstCharPinyin(name2));
                if (compareResult != 0) {
                    return compareResult;
                }

                compareResult = c1.compareTo(c2);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }
        // The comparison moves to the next character only when every test above ties.
        return compareNames(name1.substring(1), name2.substring(1));
    }

    /**
     * 主要优先级
     */
    private int rankPrimary(String str) {
        if (isChinese(str)) {
            return 10;
        }
        if (isLetter(str)) {
            return 10;
        }
        if (isDigit(str)) {
            return 8;
        }
        return 0;
    }

    /**
     * 次要优先级
     */
    private int rankSecondary(String str) {
        if (isChinese(str)) {
            return 10;
        }
        if (isLetter(str)) {
            return 9;
        }
        if (isDigit(str)) {
            return 8;
        }
        return 0;
    }

    /**
     * Like isLetter and isDigit, this tests only the first character of str.
     */
    private boolean isChinese(String str) {
        char c = str.charAt(0);
        String regEx = "[\\u4E00-\\u9FA5]+"; //常用汉字范围
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher("" + c);
        return m.matches();

    }

    private boolean isLetter(String str) {
        char c = str.charAt(0);
        String regEx = "^[A-Za-z]+$"; 
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher("" + c);
        return m.matches();
    }

    private boolean isDigit(String str) {
        char c = str.charAt(0);
        String regEx = "^[0-9]+$"; 
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher("" + c);
        return m.matches();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        comparisonCount = 0;
        MemberBean obj1 = (MemberBean) lhs;
        MemberBean obj2 = (MemberBean) rhs;
        // A non-MemberBean argument throws ClassCastException here.
        return compareNames(obj1.getRealname(), obj2.getRealname());
    }

}
