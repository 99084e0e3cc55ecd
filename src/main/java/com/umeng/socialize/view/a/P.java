/*
 * Handles item callbacks from T.b for an owning J: c forwards the item to the owner's c with a Q
 * callback, and a(item, flag) updates the owner's entry in m.
 */
package com.umeng.socialize.view.a;

import android.content.Context;

class P extends T.b
{
    final J a;

    @Override
    public void a(com.umeng.socialize.bean.p item)
    {
    }

    @Override
    public void c(com.umeng.socialize.bean.p item)
    {
        a.c.a(item, new Q(this, item));
    }

    @Override
    public void b(com.umeng.socialize.bean.p item)
    {
    }

    @Override
    protected void a(com.umeng.socialize.bean.p item, boolean flag)
    {
        super.a(item, flag);
        // Runs after the superclass step; clears a_3 only for items already in m.
        if (a.m.containsKey(item))
            ((J.a)a.m.get(item)).a.a_3 = false;
        // When flag is false, hands that entry's a and the item's e to J.
        if (!flag)
        {
            J.a entry = (J.a)a.m.get(item);
            J.access$600(a, entry.a, item.e);
        }
    }

    P(J owner, Context context)
    {
        super(context);
        a = owner;
    }
}
