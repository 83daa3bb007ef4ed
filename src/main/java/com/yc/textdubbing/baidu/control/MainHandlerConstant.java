/*
 * Shared integer codes for print, UI text-selection change and init-success events.
 */
package com.yc.textdubbing.baidu.control;

public interface MainHandlerConstant {

    public static final int PRINT = 0;
    
    public final static int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    public final static int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    
    public final static int INIT_SUCCESS = 2;

}
