/*
 * Empty abstract root of the command hierarchy; it declares no members.
 */
package com.iqiyi.muses.core.commands;

public abstract class CommandBase {}
