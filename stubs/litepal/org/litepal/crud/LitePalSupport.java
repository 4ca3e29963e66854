// Stand-in for LitePal (org.litepal, not served at a fitting version): base of a record class; save() writes it to
// its class's table, delete() removes it.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public synchronized boolean save() {
        long id = LitePal.insertOrUpdate(this, baseObjId);
        if (id <= 0) return false;
        baseObjId = id;
        LitePal.setIdField(this, id);
        return true;
    }

    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Set by LitePal when it reads the record from its table. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
