/*
 * Ten static getters, each returning its own fixed string literal; none of them reads device or
 * runtime state.
 */
package com.meltatia.afterschool.core.utils.config;

public class DeviceInfo {
    /**
     * Returns the same literal on every call; the number in each method name matches the number in
     * the text it returns.
     */
    public static String getConst1()
    {
        return "KEY_PART_1";
    }

    public static String getConst2()
    {
        return "KEY_PART_2";
    }

    public static String getConst3()
    {
        return "KEY_PART_3";
    }

    public static String getConst4()
    {
        return "KEY_PART_4";
    }

    public static String getConst5()
    {
        return "KEY_PART_5";
    }

    public static String getConst6()
    {
        return "KEY_PART_6";
    }

    public static String getConst7()
    {
        return "KEY_PART_7";
    }

    public static String getConst8()
    {
        return "KEY_PART_8";
    }

    public static String getConst9()
    {
        return "KEY_PART_9";
    }

    public static String getConst10()
    {
        return "KEY_PART_10";
    }
}
