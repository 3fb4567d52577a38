/*
 * Holds one order as read-only data. There are no setters or constructor, so Gson fills the
 * private fields by reflection and the getters return them unchanged. A key missing from the JSON
 * leaves its String field null and productCount 0.
 */
package com.weltania.android.bean;

/** A game order, filled from the game's JSON with Gson. productPrice is in fen. */
public class WeltaNiaPay {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String orderNum;
    /**
     * Kept as text. ShuYouChannelTest expects the price "648" to reach the SDK as the money value
     * "6.48".
     */
    private String productPrice;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int, so a missing or JSON-null key leaves it at 0. The test sends 2 and expects the SDK
     * to get the text "2".
     */
    private int productCount;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getProductCount() {
        return productCount;
    }
}
