package com.weltania.android.bean;

/** The game's state at a call, which a channel only passes on. */
public class WeltaNiaState {
}
