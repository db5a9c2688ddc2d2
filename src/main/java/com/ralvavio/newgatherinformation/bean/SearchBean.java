/*
 * Keeps a search keyword and search time on top of BaseEntity. Both getters turn null or empty
 * values into the inherited NULL constant, while toString prints the raw fields.
 */
package com.ralvavio.newgatherinformation.bean;

public class SearchBean extends BaseEntity {

    private static final long serialVersionUID = 1L;

    //该属性含义：搜索关键词
    private String SK;

    //该属性含义：搜索时间
    private String ST;

    public String getSK() {
        if (null != SK && !SK.isEmpty()) {
            return SK;
        } else {
            return NULL;
        }
    }

    public void setSK(String sK) {
        SK = sK;
    }

    public String getST() {
        if (null != ST && !ST.isEmpty()) {
            return ST;
        } else {
            return NULL;
        }
    }

    public void setST(String sT) {
        ST = sT;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The log text is labelled VodSearchBean rather than with this class's name.
        builder.append("VodSearchBean [");
        builder.append("SK=");
        builder.append(SK);
        builder.append(", ");
        builder.append("ST=");
        builder.append(ST);
        builder.append("]");
        return builder.toString();
    }

}
