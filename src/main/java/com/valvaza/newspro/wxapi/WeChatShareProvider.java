/*
 * Inherits all behaviour from FileProvider, which serves files through content URIs, and adds no
 * members.
 */
package com.valvaza.newspro.wxapi;

import androidx.core.content.FileProvider;

public class WeChatShareProvider extends FileProvider {
}
