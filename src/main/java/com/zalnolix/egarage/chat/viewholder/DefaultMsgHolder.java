package com.zalnolix.egarage.chat.viewholder;

import com.zalnolix.egarage.chat.session.CustomMsgHolder;

/** A custom message of a type this version does not know: shown as "not supported". */
public class DefaultMsgHolder extends CustomMsgHolder {
}
