/*
 * Two callbacks, each handing the listener a single String when fired.
 */
package com.fenritix.emote.NetWord_Data;

public interface Interface_Home {
    void onClickRecycleview(String text);
    void onClickOption(String taskname);
}
