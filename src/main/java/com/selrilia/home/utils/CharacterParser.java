package com.selrilia.home.utils;

/**
 * Spells a name in pinyin for sorting contacts by letter.
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        return PinyinUtil.cn2Spell(chs);
    }
}
