package com.iqiyi.hcim.entity;

/**
 * Server command 6: a delete request; its body is the command's raw content.
 */
public class DeleteCommand extends BaseCommand {

    public DeleteCommand(String content) {
        super(content);
    }
}
