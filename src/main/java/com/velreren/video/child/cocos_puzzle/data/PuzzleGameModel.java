/*
 * Serializable bean for one puzzle subject: its ip, title, cover image, completion count, game
 * count, new and finished flags, and its list of PuzzleGame entries. Every field is read and
 * written through plain accessors with no checks, so only callers keep complate_num, game_size,
 * isFinish and the list size consistent. The nested PuzzleGame holds one puzzle's id, image,
 * completion and VIP values, plus its positions among the subjects and within its subject.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;
import java.util.List;

/**
 *游戏数据model。里面包含了所有的游戏信息
 */
public class PuzzleGameModel implements Serializable{
    private String puzzle_ip;
    private String subject_title;
    private int complate_num;  //当前专题完成的进度 即当前专题通过关卡的数量
    private String  cover_img;
    /**
     * The number of games in the subject; nothing here ties it to the size of the game list.
     */
    private int game_size;
    private boolean isNew; //是否是新专题
    private boolean isFinish; //是否是完结的专题
    /**
     * Left out of toString, so logging a subject prints only its summary fields.
     */
    private List<PuzzleGameModel.PuzzleGame> mPuzzleGameList;

    public int getComplate_num() {
        return complate_num;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getGame_size() {
        return game_size;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this model.
     */
    public List<PuzzleGameModel.PuzzleGame> getPuzzleGameList() {
        return mPuzzleGameList;
    }

    public String getPuzzle_ip() {
        return puzzle_ip;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setComplate_num(int complate_num) {
        this.complate_num = complate_num;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setGame_size(int game_size) {
        this.game_size = game_size;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPuzzleGameList(List<PuzzleGameModel.PuzzleGame> puzzleGameList) {
        mPuzzleGameList = puzzleGameList;
    }

    public void setPuzzle_ip(String puzzle_ip) {
        this.puzzle_ip = puzzle_ip;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    @Override
    public String toString() {
        // Prints the summary fields only, without the nested games.
        return "PuzzleGameModel{" +
                "puzzle_ip='" + puzzle_ip + '\'' +
                ", subject_title='" + subject_title + '\'' +
                ", complate_num=" + complate_num +
                ", cover_img='" + cover_img + '\'' +
                ", game_size=" + game_size +
                ", isNew=" + isNew +
                ", isFinish=" + isFinish +
                '}';
    }

    /**
     * 具体游戏数据 包含了id和图片。
     */

    public static class PuzzleGame implements Serializable{
        /**
         * PuzzleGame is a static nested class, so it carries no reference to a subject and can be
         * serialized on its own.
         */
        private String puzzle_id;
        private String puzzle_img;
        private int is_complate;//0 未完成 1通关
        private String puzzle_vip;
        /**
         * Set by callers for the final game and false by default.
         */
        private boolean isLast;
        /**
         * Index of the owning subject, with gamePosition giving this game's index within it; both
         * default to 0, which is also a valid first index.
         */
        private int modelPosition;
        private int gamePosition;

        /**
         * Leaves is_complate at 0 and the strings null until the setters run.
         */
        public PuzzleGame() {
        }

        public int getGamePosition() {
            return gamePosition;
        }

        public int getIs_complate() {
            return is_complate;
        }

        public int getModelPosition() {
            return modelPosition;
        }

        public String getPuzzle_id() {
            return puzzle_id;
        }

        public String getPuzzle_img() {
            return puzzle_img;
        }

        public String getPuzzle_vip() {
            return puzzle_vip;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setGamePosition(int gamePosition) {
            this.gamePosition = gamePosition;
        }

        public void setIs_complate(int is_complate) {
            this.is_complate = is_complate;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public void setModelPosition(int modelPosition) {
            this.modelPosition = modelPosition;
        }

        public void setPuzzle_id(String puzzle_id) {
            this.puzzle_id = puzzle_id;
        }

        public void setPuzzle_img(String puzzle_img) {
            this.puzzle_img = puzzle_img;
        }

        public void setPuzzle_vip(String puzzle_vip) {
            this.puzzle_vip = puzzle_vip;
        }

        /**
         * Sets only the id, image and completion; the VIP value, last flag and positions keep
         * their defaults.
         */
        public PuzzleGame(String puzzle_id, String puzzle_img, int is_complate) {
            this.puzzle_id = puzzle_id;
            this.puzzle_img = puzzle_img;
            this.is_complate = is_complate;
        }

        @Override
        public String toString() {
            // Prints every field, both positions included.
            return "PuzzleGame{" +
                    "puzzle_id='" + puzzle_id + '\'' +
                    ", puzzle_img='" + puzzle_img + '\'' +
                    ", is_complate=" + is_complate +
                    ", puzzle_vip='" + puzzle_vip + '\'' +
                    ", isLast=" + isLast +
                    ", modelPosition=" + modelPosition +
                    ", gamePosition=" + gamePosition +
                    '}';
        }
    }
}
