package com.valvaza.news.mctmine.model;

import java.util.List;

/**
 * One page (10 at most) of a user's life posts.
 */
public class UserLifeListEntity {
    private List<UserLifeEntity> list;

    public List<UserLifeEntity> getList() {
        return list;
    }

    public void setList(List<UserLifeEntity> list) {
        this.list = list;
    }
}
