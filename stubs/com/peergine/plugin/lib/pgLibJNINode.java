package com.peergine.plugin.lib;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the peergine P2P node (pgLibJNINode) behind a pgLibLive session: it keeps the
 * objects added to the node; requests reach only objects that exist.
 */
public class pgLibJNINode {
    private final Set<String> objects = new HashSet<>();

    public boolean ObjectAdd(String sObj, String sClass, String sGroup, int uFlag) {
        return objects.add(sObj);
    }

    public void ObjectDelete(String sObj) {
        objects.remove(sObj);
    }

    /** 0 when the object exists, 1 otherwise. */
    public int ObjectRequest(String sObj, int uMeth, String sData, String sParam) {
        return objects.contains(sObj) ? 0 : 1;
    }

    /** Escapes the characters that structure an OML string, so the text nests inside a value. */
    public String omlEncode(String s) {
        return s.replaceAll("([\\\\(){}])", "\\\\$1");
    }
}
