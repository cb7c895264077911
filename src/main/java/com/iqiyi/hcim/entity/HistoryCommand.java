package com.iqiyi.hcim.entity;

/**
 * One command from the IM history server, as the command it carries.
 */
public class HistoryCommand {

    private BaseCommand baseCommand;

    public BaseCommand getBaseCommand() {
        return baseCommand;
    }
}
