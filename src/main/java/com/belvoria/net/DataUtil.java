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
    private static int p=1;
    private static int page=1;

    public static DataUtil getInstance(){
        // Resets both counters so each load starts at page 1.
        p=1;
        page=1;
        if(util == null){
            util=new DataUtil();
        }
        return util;
    }

    private DataUtil(){

    }

    public void getData(final ProductType type, final MainListDataAdapter adapter, final List list, final DataUtilEnd end){
        // Without a network nothing is fetched and end is never called.
        if (Util.isNetworkConnected()) {
            Util.asynTask(new IAsynTask() {
                @Override
                public Serializable run() {
                    NewWeb web=new NewWeb(type, "", page+"", GetDataType.LIST, "GBK");
                    String[] strings=web.getProductString();
                    String result="";
                    if(strings!=null&&strings.length>=2){
                        result=strings[0];
                        if(!strings[1].contains("%")){
                            p=1;
                        }else {
                            // Total pages come from the count before the first "%", at ten per
                            // page. For example, "35%..." gives 35/10+1 = 4.
                            p=Integer.parseInt(strings[1].split("%")[0])/10+1;
                        }
                    }
                    String[] ss=null;
                    if(!Util.isNull(result)&&result.contains("ち")){
                        // Strips whitespace and merges doubled separators. A leading separator is
                        // dropped so the first entry is a record.
                        result=result.replace("\t","").replace("\n","").replace("\t","").replace(" ","").replace("ちち","ち");
                        if(result.startsWith("ち")){
                            result=result.substring(1);
                        }
                        ss=result.split("ち");
                    }
                    // Null when there is no separator. updateUI then adds nothing and end never
                    // fires.
                    return ss;
                }

                @Override
                public void updateUI(Serializable runData) {
                    final String[] product=(String[]) runData;
                    if(product!=null){
                        for(int i=0;i<product.length;i++){
                            final String[] prod=product[i].split("%");
                            // Entries need id%name%price. Shorter ones are skipped.
                            if(prod.length>=3){
                                Map<String, Object> map=new HashMap<String, Object>();
                                map.put("id",(prod[0]));
                                map.put("name", prod[1]);
                                map.put("price", prod[2]);
                                boolean isEnd=false;
                                // isEnd tracks the last array index, not the last valid entry.
                                if(i==product.length-1&&page==p){
                                    isEnd=true;
                                }
                                getDetailData(type,map,adapter,list,isEnd,end);
                            }
                        }
                        // The next page is requested right away, without waiting for this page's
                        // detail loads.
                        if(page<p){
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
                String msg=web.getDetailString();
                return msg;
            }

            @Override
            public void updateUI(Serializable runData) {
                final String msg=(String)runData;
                map.put("detail",msg);
                list.add(map);
                adapter.notifyDataSetChanged();
                if(isEnd){
                    // end fires only for the last entry of the final page, once page has reached
                    // p.
                    if(p==page){
                        end.end();
                    }
                }
            }
        });
    }
		

    public interface DataUtilEnd{
        public void end();
    }
}
