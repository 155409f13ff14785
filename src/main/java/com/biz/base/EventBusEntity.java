/*
 * A plain data holder for an event: a type string, an optional number and an optional class name.
 * Any field can be changed after construction through its setter.
 */
package com.biz.base;

public class EventBusEntity {
    /**
     * 类型
     */
    private String typeStr;
    /**
     * 类型对应值
     */
    private int typeNum;

    /**
     * 类型对应class
     */
    private String className;

    /**
     * Fields that a constructor does not set keep Java defaults: typeNum stays 0 and className
     * stays null. Callers must treat those values as meaning "not given".
     */
    public EventBusEntity(String typeStr) {
        this.typeStr = typeStr;
    }

    public EventBusEntity(String typeStr, int typeNum) {
        this.typeStr = typeStr;
        this.typeNum = typeNum;
    }

    public EventBusEntity(String typeStr, String className) {
        this.typeStr = typeStr;
        this.className = className;
    }

    public EventBusEntity(String typeStr, int typeNum, String className) {
        this.typeStr = typeStr;
        this.typeNum = typeNum;
        this.className = className;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
