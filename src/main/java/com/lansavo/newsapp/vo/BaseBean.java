/*
 * Abstract serializable base for the JSON-backed value objects, giving subclasses public count,
 * code and isChannel fields to fill while parsing.
 */
package com.lansavo.newsapp.vo;

import java.io.Serializable;

public abstract class BaseBean implements Serializable
{

    private static final long serialVersionUID = 1L;
    public int count;
    /**
     * The list parsers in these files store the response "status" string here.
     */
    public String code;
    public int isChannel;

    public BaseBean()
    {
        super();
    }

    public BaseBean(String code)
    {
        super();
        this.code = code;
    }

    public int getIsChannel() {
        return isChannel;
    }

    public void setIsChannel(int isChannel) {
        this.isChannel = isChannel;
    }
}
