/*
 * Keeps key/type/value/aux variables in the runtime database, mainly to record when statistics
 * were last reset for one service assembly or for all of them. Queries and deletes build a
 * parameter map from whichever filters are non-null. Reset timestamps are stored as text through
 * the shared fancyFormatter. checkStatisticsResetTime writes them, and getResetTimestamp reads
 * them back, falling back to the All key and then to the current time.
 */
package com.beldador.cbesb.common.util.runtimedb;

import com.beldador.cbesb.common.util.runtimedb.vo.GlobalVariablesVO;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GlobalVariablesDB extends AbstractRuntimeDB {
    public static Log log = LogFactory.getLog(GlobalVariablesDB.class);
    
    //-------------------------------------------------------------------------
    // example: 2012.10.30 at 15:28:34 (-0700) 
    //-------------------------------------------------------------------------
    static SimpleDateFormat fancyFormatter = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss '('Z')'"); 
    
    //-------------------------------------------------------------------------
    // Type for the Reset.
    //-------------------------------------------------------------------------
    public static final String TYPE_RESET = "Reset";
    
    //-------------------------------------------------------------------------
    // Key for the reset variable.  The user can set the key to the name of 
    // a service adaptor or to the word 'All'.
    //-------------------------------------------------------------------------
    public static final String Key_ALL = "All";



    public static void insertVariable(GlobalVariablesVO vo) throws SQLException {
        sqlMap.insert("insertVariable", vo);
        			              
    }    
    
    
    public static void updateVariable(GlobalVariablesVO vo) throws SQLException {
        sqlMap.update("updateVariableByKey", vo);
        			              
    }   
    
    
    public static List<GlobalVariablesVO> queryVariables(String key, String type,
                                     String value, String aux) throws SQLException {

        // Only non-null arguments become map entries, so null means no filter on that field; an
        // empty string is still put in the map.
        Map params = new HashMap();
        
        if (key != null) {
            params.put("key", key);
        }
        
        if (type != null) {
            params.put("type", type);
        }
        
        if (value != null) {
            params.put("value", value);
        }
        
        if (aux != null) {
            params.put("aux", aux);
        }      
        
        // Execute the query.
        return sqlMap.queryForList("queryVariables", params);
    }
    
    
    public static int deleteVariables(String key, String type,
                                      String value, String aux) throws SQLException {

        Map params = new HashMap();

        
        if (key != null) {
            params.put("key", key);
        }      
        
        if (type != null) {
            params.put("type", type);
        }        
        
        if (value != null) {
            params.put("value", value);
        }        

        if (aux != null) {
            params.put("aux", aux);
        }
        
        // Execute the query.
        return sqlMap.delete("deleteVariables", params);
    }

    
    public static GlobalVariablesVO isResetTimestampSet (String srcName) throws SQLException, ParseException
    {
      // Value and aux are passed as empty strings, not null, so they go into the parameter map
      // along with the key and the Reset type.
      List<?> list = queryVariables (srcName, TYPE_RESET, "", "");
      
      if (list.isEmpty())
      {
        return (null);
      }    
    
      // Just to verify that the stored date is OK.
      fancyFormatter.parse (((GlobalVariablesVO) list.get(0)).getMapValue());
      return ((GlobalVariablesVO) list.get(0));
    } 

    public static Date getResetTimestamp (String all_or_sa_name) throws SQLException, ParseException
    {
      // Lookup order is the given key, then the All key, then the current time. For example, a
      // service assembly with no Reset row but an existing All row gets the All timestamp.
      List<?> list = queryVariables (all_or_sa_name, TYPE_RESET, "", "");
      Date    dTime;
      
      if (!list.isEmpty())
      {
        dTime = stringToDate (((GlobalVariablesVO) list.get(0)).getMapValue());
        return (dTime);
      }     
      
      // now, just to make sure ...     
      list = queryVariables (Key_ALL, TYPE_RESET, "", "");
      if (!list.isEmpty())
      {
        dTime = stringToDate (((GlobalVariablesVO) list.get(0)).getMapValue());
        return (dTime);
      }     

      return (new Date (System.currentTimeMillis()));
    } 
    
    
    
    public static void checkStatisticsResetTime (String all_or_sa_name, boolean overwrite) throws SQLException
    {
      try
      {        
        // With no row, insert the current time. With an existing row, replace it only when
        // overwrite is true; otherwise leave it as it is.
        if (isResetTimestampSet (all_or_sa_name) == null)
        {
          insertVariable (new GlobalVariablesVO (all_or_sa_name, TYPE_RESET, dateToString (new Date(System.currentTimeMillis())), ""));
        }
        else if (overwrite)
        {
          updateVariable (new GlobalVariablesVO (all_or_sa_name, TYPE_RESET, dateToString (new Date(System.currentTimeMillis())), ""));
        }
      }
      catch (ParseException e)
      {
        // alright, the timestamp is corrupted, we'll destroy the old and start over again ..
        
        updateVariable (new GlobalVariablesVO (all_or_sa_name, TYPE_RESET, dateToString (new Date(System.currentTimeMillis())), ""));       
      }
    } 

    
    public static String dateToString (Date d)
    {
      return (fancyFormatter.format (d));
    } 
    
    
    public static Date stringToDate (String strDate) throws ParseException
    {
      Date dOut = new Date(System.currentTimeMillis());
      
      // Lenient parsing lets out-of-range fields roll over instead of failing; for example, month
      // 13 becomes January of the next year.
      fancyFormatter.setLenient (true);
      
      // On any parse failure the error is logged and the current time set above is returned
      // instead of throwing.
      try {dOut = fancyFormatter.parse(strDate);}
      catch(Exception ex)
      {
        log.error(ex);
      }
      return (dOut);
    } 
    
    

}
