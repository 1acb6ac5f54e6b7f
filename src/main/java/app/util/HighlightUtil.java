/*
 * Builds spannable text with matched parts colored for Android text views. highlightKeywords
 * colors every case-insensitive literal match of each keyword in a fixed blue. highlightText
 * colors the case-sensitive literal matches of one keyword in a color the caller passes, using
 * escapeRegex to make the keyword literal.
 */
package app.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtil {
    public static String escapeRegex(String src) {
        // Backslash-prefixes each of 14 regex metacharacters, so "a.b" becomes a\.b. The added
        // backslashes are not in the list, so nothing is escaped twice, and null or empty input
        // comes back unchanged.
        String regex = src;
        if (!TextUtils.isEmpty(regex)) {
            final String[] metachars = "$,(,),*,+,-,.,[,],?,^,{,},|,".split(",");
            for (String metachar : metachars) {
                if (regex.contains(metachar)) {
                    regex = regex.replace(metachar, "\\" + metachar);
                }
            }
        }
        return regex;
    }

    public static SpannableStringBuilder highlightKeywords(String oriText, String[] REG_KEYWORD_ARRAY) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(oriText);
        for (int i = 0; i < REG_KEYWORD_ARRAY.length; i++) {
            // Pattern.quote makes the keyword literal and (?i) ignores case, so "ab" also colors
            // "AB". Matches of different keywords may overlap, and each gets its own span.
            Pattern pattern = Pattern.compile("(?i)" + Pattern.quote(REG_KEYWORD_ARRAY[i]));
            Matcher matcher = pattern.matcher(oriText);
            while (matcher.find()) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2567FF")),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static SpannableString highlightText(int color, String text_match, String keyword) {
        SpannableString string = new SpannableString(text_match);
        if (TextUtils.isEmpty(keyword)) {
            return new SpannableString(text_match);
        }
        keyword = escapeRegex(keyword);
        String tmp = escapeRegex(text_match);
        // Both sides are escaped the same way, so this literal containment check returns early,
        // without compiling a pattern, when the keyword cannot occur.
        if (!tmp.contains(keyword)) {
            return string;
        }
        if (!TextUtils.isEmpty(keyword)) {
            try {
                // The escaped keyword matches literally and case-sensitively against the unescaped
                // text. Any exception is logged and the text is returned with the spans set so
                // far.
                Pattern pattern = Pattern.compile(keyword);
                Matcher matcher = pattern.matcher(string);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    string.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } catch (Exception e) {
                LogUtil.debug(e.toString());
            }
        }
        return string;
    }

}
