/*
 * Collects the unique keys of a group of library holders and tracks whether every one was marked
 * valid, so the group can be checked as a whole.
 */
package org.velreren.android.coreplayer.bigcore.update;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用于标识库的唯一Id的结合
 *     结合中的每一个元素表示一个库
 */
public class LibraryVector {

    /**
     * Holders with equal keys collapse to a single entry.
     */
    Set<String> uniqueKeys = new HashSet<String>(8);
    String key = "";
    private boolean validated = true;

    public LibraryVector(){
        
    }
    /**
     * 初始化标志
     */
    public LibraryVector(List<LibsVerManager.LibraryObjectHolder> set){
        if(!StringUtils.isEmpty(set)){
            for(LibsVerManager.LibraryObjectHolder holder : set){
                addLib(holder);
            }
        }
    }
    
    public void addLib(LibsVerManager.LibraryObjectHolder holder){
        // A null holder or a holder with a null mLib is skipped and affects neither the keys nor
        // validity.
        if(holder != null && holder.mLib != null){
            String key = holder.mLib.generateUniqueKey();
            uniqueKeys.add(key);
            if(holder == null || !holder.mIsValidate){
                // A single invalid holder makes the whole vector invalid.
                validated = false;
            }
        }
    }

    public void clear(){
        uniqueKeys.clear();
    }
    
    public boolean isValidate(){
        // An empty vector is never valid, even if no invalid holder was added.
        return validated && uniqueKeys.isEmpty() == false;
    }
    
    public void updateValidate(boolean validate){
        this.validated = validate;
    }
    
}
