/*
 * Loads every page of a product list in the background. For each entry it builds a map, fetches
 * that entry's detail, then appends the map to the caller's list and refreshes the adapter.
 * getData requests one page, starts a detail load for each complete entry, then requests the next
 * page until pageCount is reached. The paging counters, pending-load count and end flag are static
 * and shared, so getInstance must be called before each new run. DataUtilEnd fires once, after the
 * final page's detail loads are all in.
 */
package com.belvoria.net;

import com.belvoria.adapter.MainListDataAdapter;
import com.belvoria.config.GetDataType;
import com.belvoria.old.ProductType;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {
    private static DataUtil util;
    /**
     * page is the next page to request and pageCount is the total read from the count part of a
     * response; both start at 1.
     */
    private static int pageCount=1;
    private static int page=1;
    // Detail loads still running, and whether the final page's last entry has come back.
    private static int loading=0;
    private static boolean ended=false;

    /**
     * Resets page, pageCount and ended on every call but leaves loading untouched; the single
     * instance is created on the first call.
     */
    public static DataUtil getInstance(){
        pageCount=1;
        page=1;
        ended=false;
        if(util == null){
            util=new DataUtil();
        }
        return util;
    }

    private DataUtil(){

    }

    public void getData(final ProductType type, final MainListDataAdapter adapter, final List list, final DataUtilEnd end){
        // With no network nothing is requested, the list is left as it was and end never fires.
        if (Util.isNetworkConnected()) {
            Util.asynTask(new IAsynTask() {
                @Override
                public Serializable run() {
                    NewWeb web=new NewWeb(type, "", page+"", GetDataType.LIST, "GBK");
                    String[] strings=web.getProductString();
                    String result="";
                    if(strings!=null&&strings.length>=2){
                        result=strings[0];
                        // A count part without "%" counts as one page; with "%", a non-integer
                        // prefix makes parseInt throw NumberFormatException.
                        if(!strings[1].contains("%")){
                            pageCount=1;
                        }else {
                            // Total pages come from the count before the first "%", at ten per
                            // page. For example, "35%..." gives (35+9)/10 = 4 and "20%..." gives 2.
                            pageCount=(Integer.parseInt(strings[1].split("%")[0])+9)/10;
                        }
                    }
                    String[] ss=null;
                    if(!Util.isNull(result)&&result.contains("ち")){
                        // Strips tabs, newlines and spaces, including those inside names and
                        // prices, then collapses doubled separators in a single pass. For example
                        // "ちa%b%cちちd%e%f" becomes ["a%b%c", "d%e%f"]; a run of three separators
                        // still leaves one empty entry, which the three-field check skips.
                        result=result.replace("\t","").replace("\n","").replace(" ","").replace("ちち","ち");
                        if(result.startsWith("ち")){
                            result=result.substring(1);
                        }
                        ss=result.split("ち");
                    }
                    return ss;
                }

                @Override
                public void updateUI(Serializable runData) {
                    final String[] product=(String[]) runData;
                    if(product!=null){
                        // isEnd marks the last entry with all three fields on the final page.
                        int last=-1;
                        // For example, entries "1%A%9", "x", "2%B%8" give last = 2; if no entry
                        // has three fields, last stays -1 and this page can never set isEnd.
                        for(int i=0;i<product.length;i++){
                            if(product[i].split("%").length>=3){
                                last=i;
                            }
                        }
                        for(int i=0;i<product.length;i++){
                            final String[] prod=product[i].split("%");
                            if(prod.length>=3){
                                Map<String, Object> map=new HashMap<String, Object>();
                                map.put("id",(prod[0]));
                                map.put("name", prod[1]);
                                map.put("price", prod[2]);
                                boolean isEnd=false;
                                if(i==last&&page==pageCount){
                                    isEnd=true;
                                }
                                // Counted before the detail request starts, so the decrement in
                                // getDetailData balances it.
                                loading++;
                                getDetailData(type,map,adapter,list,isEnd,end);
                            }
                        }
                        // The next page is requested right away, so its detail loads overlap with
                        // the loads from this page.
                        if(page<pageCount){
                            page++;
                            getData(type,adapter,list,end);
                        }
                    }
                }
            });
        }
    }

    private void getDetailData(final ProductType type, final Map<String, Object> map, final MainListDataAdapter adapter, final List list, final boolean isEnd, final DataUtilEnd end) {
        Util.asynTask(new IAsynTask() {
            @Override
            public Serializable run() {
                NewWeb web=new NewWeb(type, "", (String)map.get("id"), GetDataType.DETAIL, "GBK");
                return web.getDetailString();
            }

            @Override
            public void updateUI(Serializable runData) {
                final String msg=(String)runData;
                map.put("detail",msg);
                // Entries join the list in the order their detail responses arrive, which need not
                // match the listing order.
                list.add(map);
                adapter.notifyDataSetChanged();
                loading--;
                if(isEnd){
                    ended=true;
                }
                // end fires once, when the final page's last entry and every other detail load are in.
                if(ended&&loading==0){
                    // ended is cleared before end is called, so a later completion cannot fire it
                    // a second time.
                    ended=false;
                    end.end();
                }
            }
        });
    }
		

    public interface DataUtilEnd{
        public void end();
    }
}
