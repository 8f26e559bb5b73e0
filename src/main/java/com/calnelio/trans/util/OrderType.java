package com.calnelio.trans.util;

/**
 * The kinds of paper order: a status code and the description shown and sent with the order.
 */
public enum OrderType {
    PAPER_SUPPORT(1, "毕业论文"),
    PAPER_POLISH(2, "论文润色"),
    PAPER_REDUCTION(3, "论文降重");

    private final int status;
    private final String description;

    OrderType(int status, String description) {
        this.status = status;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The code of the type with this description, or null for none.
     */
    public static Integer getCodeByValue(String description) {
        for (OrderType type : values()) {
            if (type.description.equals(description)) {
                return type.status;
            }
        }
        return null;
    }
}
