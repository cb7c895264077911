/*
 * Turns a JSON response into one typed intent and defines how intents compare. parse() reads type,
 * raw, source and detail, picks a subclass by type code, whose constructor stores the common
 * fields through init, then hands detail to its parseDetail. equals() checks both sides share a
 * type and defers to the subclass's matchesContent, so each subclass decides which fields count.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ParsedIntent {
    
    /**
     * Type code set by init; for the subclasses here it equals the switch case that creates them,
     * e.g. 8 for NameCodeIntent.
     */
    public int type;
    public String raw;
    public int source;
    
    public final int getType(){
        return type;
    }
    
    @Override
    public boolean equals(Object o){
        // A null or non-intent argument fails this instanceof test, so equals(null) is false.
        if(!(o instanceof ParsedIntent))
            return false;
        if(((ParsedIntent)o).getType() != type)
            return false;
        return matchesContent((ParsedIntent)o);
    }
    
    protected abstract void parseDetail(String detail) throws JSONException;
    protected abstract boolean matchesContent(ParsedIntent o);
    
    /**
     * Returns null for a null response, an unknown type code, or a JSONException,
     * NullPointerException or NumberFormatException (printed, not rethrown); otherwise a subclass
     * with its details filled.
     */
    public static ParsedIntent parse(String response){
        if(response == null)
            return null;
        
        try {
            JSONObject obj = new JSONObject(response);
            // A missing type reads as 0, which has no case and so returns null through default.
            int type = obj.optInt("type", 0);
            String raw = obj.optString("raw", "");
            int source = obj.optInt("source", 0);
            // optString yields a nested detail object as its JSON text, so detail may be sent as
            // an object or a string; a missing detail becomes "", which the JSONObject constructor
            // in parseDetail rejects, giving null.
            String detail = obj.optString("detail", "");
            
            ParsedIntent syntaxObj = null;
            switch(type){
            case 1:{
                syntaxObj = new ControlIntent(raw, source);
            }break;
            case 2:{
                syntaxObj = new MediaSearchIntent(raw, source);
            }break;
            case 3:{
                syntaxObj = new MonthDay(raw, source);
            }break;
            case 4:{
                syntaxObj = new CategoryIds(raw, source);
            }break;
            case 5:{
                syntaxObj = new DateRange(raw, source);
            }break;
            case 9:{
                syntaxObj = new WordQuery(raw, source);
            }break;
            case 10:{
                syntaxObj = new LeagueQuery(raw, source);
            }break;
            case 11:{
                syntaxObj = new ActivityParams(raw, source);
            }break;
            case 18:{
                syntaxObj = new RelationQuery(raw, source);
            }break;
            case 20:{
                syntaxObj = new ChainIntent(raw, source);
            }break;
            case 19:{
                syntaxObj = new ParamsMap(raw, source);
            }break;
            case 23:{
                syntaxObj = new MatchedString(raw, source);
            }break;
            case 30:{
                syntaxObj = new TypedValue2(raw, source);
            }break;
            case 41:{
                syntaxObj = new ActivityIntent(raw, source);
            }break;
            case 100:{
                syntaxObj = new AppInfo(raw, source);
            }break;
            case 8:{
                syntaxObj = new NameCodeIntent(raw, source);
            }break;
            case 13:{
                syntaxObj = new ChannelIntent(raw, source);
            }break;
            case 12:{
                syntaxObj = new ChannelQueryIntent(raw, source);
            }break;
            case 6: {
                syntaxObj = new SeekIntent(raw, source);
            }break;
            case 14: {
                syntaxObj = new JumpIntent(raw, source);
            }break;
            case 40: {
                syntaxObj = new PageIntent(raw, source);
            }break;
            case 15: {
                syntaxObj = new InfoIntent(raw, source);
            }break;
            case 16: {
                syntaxObj = new CategorySearchIntent(raw, source);
            }break;
            case 17: {
                syntaxObj = new TransferIntent(raw, source);
            }break;
            case 7: {
                syntaxObj = new DateRangeIntent(raw, source);
            }break;
            case 21: {
                syntaxObj = new DataQueryIntent(raw, source);
            }break;
            case 22: {
                syntaxObj = new ExpressionIntent(raw, source);
            }break;
            case 24: {
                syntaxObj = new SkillIntent(raw, source);
            }break;
            case 25: {
                syntaxObj = new AnswerIntent(raw, source);
            }break;
            default:
                return null;
            }
            
            // Detail parsing runs after construction; a subclass that throws here, as
            // ControlIntent does for control types 23 and 24, makes parse return null.
            syntaxObj.parseDetail(detail);
            
            return syntaxObj;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Called from the subclass constructors to set the three common fields; final so subclasses
     * cannot change how they are stored.
     */
    protected final void init(int type, String raw, int source){
        this.type = type;
        this.raw = raw;
        this.source = source;
    }
}
