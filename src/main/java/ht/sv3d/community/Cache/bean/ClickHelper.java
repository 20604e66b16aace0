/*
 * Records a user's click on an item and answers with the request's list of inner ids, each given a
 * state from local data. The click is stored before the states are read. ClickDao states are
 * applied before download rows, so a finished download's "down" wins over "clicked" for the same
 * inner id.
 */
package ht.sv3d.community.Cache.bean;

import android.content.Context;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.download.FileEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * 点击处理帮助类
 */
public final class ClickHelper {
    public static String save2DB(String pjson, Context pcontext, String puserid) {
        Gson gson = new Gson();
        ClickBean clickBean = gson.fromJson(pjson, ClickBean.class);
        ClickDao clickDao = new ClickDao();
        // The stored inner id is the pid of the request's parentid object, not any entry of its
        // innerids list.
        clickDao.setInnerid(clickBean.getParentid().getPid());
        clickDao.setUserid(puserid);
        clickDao.setState("clicked");
        Selector selector = Selector.from(ClickDao.class);
        selector.select(" * ").where(WhereBuilder.b("userid", "=", puserid).append("innerid", "=", clickDao.getInnerid()));
        List<ClickDao> clickDaoEntities = Ioc.getIoc().getDb().findAll(selector);
        // A ClickDao row is added only when none exists for this user and inner id, so repeated
        // clicks keep a single row.
        if (clickDaoEntities == null) {
            Ioc.getIoc().getDb().save(clickDao);
        } else {
            if (clickDaoEntities.size() == 0) {
                Ioc.getIoc().getDb().save(clickDao);
            }
        }
        // The returned JSON is the parsed request itself with states filled in, serialized by a
        // fresh Gson.
        return new Gson().toJson(getClickBeanFromDB(clickBean, puserid));
    }

    private static ClickBean getClickBeanFromDB(ClickBean pClickBean, String puserid) {
        // With no innerids list the bean is returned as parsed and no query runs.
        if (pClickBean.getParentid().getInnerids() != null) {
            Selector selector = Selector.from(ClickDao.class);
            selector.select(" * ").where(WhereBuilder
                    .b("userid", "=", puserid));
            List<ClickDao> clickDaoEntities = Ioc
                    .getIoc().getDb().findAll(selector);
            for (ClickDao clickDao : clickDaoEntities) {
                if (clickDao.getInnerid() != null) {
                    // An entry takes the state of any ClickDao row with the same inner id; rows
                    // with a null inner id are skipped.
                    for (int i = 0; i < pClickBean.getParentid().getInnerids().size(); i++) {
                        if (clickDao.getInnerid().equals(pClickBean.getParentid().getInnerids().get(i).getInnerid())) {
                            pClickBean.getParentid().getInnerids().get(i).setState(clickDao.getState());
                        }
                    }
                }
            }

            // status 3: download completed
            Selector selectorDownload = Selector.from(FileEntity.class);
            // Only this user's FileEntity rows with permission "file_download" and status 3 count.
            selectorDownload.select(" * ").where(WhereBuilder
                    .b("userid", "=", puserid).append("permission", "=", "file_download")
                    .append("status", "=", 3));
            List<FileEntity> fileEntities = Ioc
                    .getIoc().getDb().findAll(selectorDownload);
            if (fileEntities != null) {
                for (FileEntity fileEntity :
                        fileEntities) {
                    for (int i = 0; i < pClickBean.getParentid().getInnerids().size(); i++) {
                        if (fileEntity.getInnerid().equals(pClickBean.getParentid().getInnerids().get(i).getInnerid())) {
                            // Example: inner id "a7" with a "clicked" row and a matching finished
                            // download ends up as "down".
                            pClickBean.getParentid().getInnerids().get(i).setState("down");
                        }
                    }
                }

            }
        }
        return pClickBean;
    }
}
