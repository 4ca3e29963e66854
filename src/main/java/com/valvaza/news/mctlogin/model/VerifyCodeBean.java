package com.valvaza.news.mctlogin.model;

import java.io.Serializable;

/**
 * The answer to a request for an SMS code. The callers read only the state and message of the
 * answer around it, so it holds nothing of its own.
 */
public class VerifyCodeBean implements Serializable {
}
