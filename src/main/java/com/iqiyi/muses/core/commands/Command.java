/*
 * Abstract Command type that extends CommandBase and declares no members of its own.
 */
package com.iqiyi.muses.core.commands;

public abstract class Command extends CommandBase {}
