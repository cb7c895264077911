/*
 * Static checks that match a plan code against fixed code strings for three plan groups, logging
 * each result under one tag. Because the literal's equals is used, a null or unknown code returns
 * false from all three without throwing.
 */
package cmcc.flow;

import app.traffic3.Logger2;

/**
 * 根据套餐编号判断流量套餐类型
 */
public final class MealChecker
{
    
    
    public static boolean isMeal15GB(String mealCode)
    {
        boolean isConsumedMeal = "100000000316".equals(mealCode) || "100000000314".equals(mealCode);
        Logger2.logMessage("ObreRix", "is15GBMeal: " + isConsumedMeal);
        return isConsumedMeal;
    }

    public static boolean isMeal30GB(String mealCode)
    {
        boolean isConsumedMeal = "100000000021".equals(mealCode) || "100000000291".equals(mealCode) || "100000000096".equals(mealCode);
        Logger2.logMessage("ObreRix", "is30GBMeal:", isConsumedMeal);
        return isConsumedMeal;
    }

    public static boolean isMeal6GB(String mealCode)
    {
        boolean isConsumedMeal = "100000000060".equals(mealCode) || "100000000095".equals(mealCode);
        Logger2.logMessage("ObreRix", "is6GBMeal:", isConsumedMeal);
        return isConsumedMeal;
    }
}
