/*
 * Holds immutable coin and continuousCount values plus an isComplete Int that can be reassigned.
 */
package com.valvaza.news.mctTask.entity

data class SignInTips(val coin: Int, val continuousCount: Int, var isComplete: Int)
