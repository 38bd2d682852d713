/*
 * Wraps an integer list that starts empty; no method here reads or changes it.
 */
package com.selrilia.net;

import java.util.ArrayList;
import java.util.List;

public class UserList {
    private List<Integer> userList = new ArrayList<>();

    public UserList() {

    }
}
