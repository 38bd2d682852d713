/*
 * Turns text into pinyin through pinyin4j, with one shared lower-case, toneless output format set
 * up once in the static block. Both public converters run the same per-char loop. The loop looks
 * up only chars above 128, takes the library's first reading of each, and copies any char without
 * a reading unchanged. A separate check tells whether a char falls in one of five Unicode
 * punctuation and form blocks.
 */
package com.selrilia.home.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Lower-case pinyin of Chinese characters; other characters are kept as they are.
 */
public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * The first letter of each character's pinyin, e.g. "张三a" gives "zsa".
     */
    public static String cn2FirstSpell(String chinese) {
        return spell(chinese, true);
    }

    /**
     * The full pinyin, e.g. "张三a" gives "zhangsana".
     */
    public static String cn2Spell(String chinese) {
        return spell(chinese, false);
    }

    private static String spell(String chinese, boolean firstOnly) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] py = null;
            // Chars up to 128 skip the lookup; above that, a null or empty result also falls to
            // the else branch and the char is copied.
            if (c > 128) {
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A bad format combination is only printed; py stays null and the char is
                    // copied as it is.
                    e.printStackTrace();
                }
            }
            if (py != null && py.length > 0) {
                // Only the first reading of a character with several is used; firstOnly keeps its
                // first letter, e.g. "zhang" gives "z".
                sb.append(firstOnly ? py[0].substring(0, 1) : py[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Tests the whole block, so non-punctuation in these blocks also counts, e.g. fullwidth
     * letters and digits in HALFWIDTH_AND_FULLWIDTH_FORMS.
     */
    public static boolean isChinesePunctuation(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || ub == Character.UnicodeBlock.VERTICAL_FORMS;
    }
}
