/*
 * Turns a JSON snapshot of one project into local database rows and reads those rows back for a
 * folder browser. Incoming data is parsed by Gson and stamped with the user id kept in shared
 * preferences. It is then written as one Project row plus Folder and File rows, each inserted when
 * no row matches its key and updated otherwise, with its image URL passed to ImageDownloader. The
 * read methods filter Folder or File rows by user id and parent id, optionally by a name pattern,
 * and copy them into CacheFileEntity objects tagged "folder" or "file", which setClickedFiles can
 * then mark from the user's ClickDao rows.
 */
package ht.sv3d.community.Cache.bean;

import android.content.Context;
import android.widget.ImageView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.image.ImageDownloader;
import com.google.gson.Gson;

import ht.sv3d.community.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *缓存处理帮助类
 *文件管理子功能
 */
public final class CacheHelper {
    /**
     * 解析json串将其保存于本地数据库中
     * @param json json
     * @param pContext pContext
     */
    public static void analysisData(String json, Context pContext) {
        // Gson maps the JSON fields onto CacheBean; malformed JSON makes fromJson throw before
        // anything is written.
        Gson gson = new Gson();
        CacheBean cacheBean = gson.fromJson(json, CacheBean.class);
        ImageDownloader mImageFetcher = new ImageDownloader(pContext);
        // The user id is read from the "userinfo" preferences under "userinfoid"; every row saved
        // below carries it, and all reads and deletes in this class filter on it, so cached data
        // is kept apart per user.
        String puserid = SharedPreferencesUtil.readspf("userinfo",
                "userinfoid", pContext).getValue();
        // The downloader is built once per call and passed down so every saved or updated record
        // can request its image through it.
        saveData2DB(cacheBean, mImageFetcher, pContext, puserid);
    }

    /**
     * 数据删除
     * @param value value
     * @param pContext pContext
     * @param puserid  puserid
     */
    public static void deleteDao(String value, Context pContext, String puserid) {
        Gson gson = new Gson();
        // The JSON is expected to carry pid and innerid, which become the two fields of
        // ClickDeleteBean used in both filters below.
        ClickDeleteBean clickDeleteBean = gson.fromJson(value, ClickDeleteBean.class);
        // Rows go only when user id, inner id and parent id all match, so an item with the same
        // inner id under another parent stays.
        Ioc.getIoc().getDb().delete(Folder.class, WhereBuilder
                .b("userid", "=", puserid).append("innerid", "=", clickDeleteBean.getInnerid())
                .append("parentid", "=", clickDeleteBean.getPid()));
        // The same filter is run against the File table, so the caller need not say whether the
        // item is a folder or a file; one call clears matches from both tables.
        Ioc.getIoc().getDb().delete(File.class, WhereBuilder
                .b("userid", "=", puserid)
                .append("innerid", "=", clickDeleteBean.getInnerid())
                .append("parentid", "=", clickDeleteBean.getPid()));
    }

    /**
     * 存入数据库
     * @param aCacheBean acacheBean
     * @param mImageFetcher mImageFetcher
     * @param pContext pContext
     * @param puserid puserid
     */
    private static void saveData2DB(CacheBean aCacheBean,
                                    ImageDownloader mImageFetcher,
                                    Context pContext, String puserid) {
        // A project inner id that is null or the literal text "null" ends the whole save here, so
        // none of the project's folders or files are written either.
        if (aCacheBean.getProject().getInnerid() == null || aCacheBean.getProject()
                .getInnerid().equals("null")) {
            return;
        }
        // One ImageView, created here and neither returned nor stored by this method, is the load
        // target for every image requested below.
        ImageView imageView = new ImageView(pContext);
        Project aProject = new Project();
        aProject.setInnerid(aCacheBean.getProject().getInnerid());
        aProject.setImg_url(aCacheBean.getProject().getImagepath());
        aProject.setName(aCacheBean.getProject().getName());
        aProject.setUserid(puserid);
        Selector selector = Selector.from(Project.class);
        // An existing project is looked up by user id plus inner id only; unlike folders and
        // files, projects have no parent id in their key.
        selector.select(" * ").where(WhereBuilder.b("userid", "=", puserid).append("innerid", "=", aProject.getInnerid()));
        List<Project> projectEntities = Ioc.getIoc().getDb()
                .findAll(selector);
        // Insert when the query gives no list, or an empty list, and the inner id is non-empty;
        // every other case takes the update branch. For inner id "" with no rows both tests fail
        // and the update runs, which only changes rows that already match, so no row is created.
        if (projectEntities == null && !aProject.getInnerid().equals("")) {
            Ioc.getIoc().getDb().save(
                    aProject);
            mImageFetcher.loadImage(aProject.getImg_url(), imageView);
        } else {
            if (projectEntities.size() == 0 && !aProject.getInnerid().equals("")) {
                Ioc.getIoc().getDb().save(
                        aProject);
                mImageFetcher.loadImage(aProject.getImg_url(), imageView);
            } else {
                // A match means the project was cached before, so its row is rewritten from
                // aProject instead of adding a second one.
                Ioc.getIoc()
                        .getDb()
                        .update(aProject,
                                WhereBuilder
                                        .b("userid",
                                                "=",
                                                puserid)
                                        .append("innerid",
                                                "=",
                                                aProject.getInnerid()));
                mImageFetcher.loadImage(aProject.getImg_url(), imageView);
            }
        }

        // Each folder is keyed by user id, inner id and parent id, so the same inner id under two
        // parents yields two rows; an empty folder list writes nothing.
        for (int i = 0; i < aCacheBean.getProject().getFolders().size(); i++) {
            Folder folder = new Folder();
            folder.setInnerid(aCacheBean.getProject().getFolders().get(i).getInnerid());
            folder.setImg_url(aCacheBean.getProject().getFolders().get(i).getImagepath());
            folder.setName(aCacheBean.getProject().getFolders().get(i).getName());
            folder.setUserid(puserid);
            folder.setTime(aCacheBean.getProject().getFolders().get(i).getCreatetime());
            folder.setParentid(aCacheBean.getProject().getFolders().get(i).getPid());
            Selector selectorFolders = Selector.from(Folder.class);
            selectorFolders.select(" * ").where(WhereBuilder
                    .b("userid", "=", puserid).append("innerid", "=", folder.getInnerid())
                    .append("parentid", "=", folder.getParentid()));
            List<Folder> folderEntities = Ioc.getIoc().getDb()
                    .findAll(selectorFolders);
            // Same rule as for the project but without the empty inner id test: no list or an
            // empty list means the folder is new and is saved.
            if (folderEntities == null) {
                Ioc.getIoc().getDb().save(
                        folder);
                mImageFetcher.loadImage(folder.getImg_url(), imageView);
            } else {
                if (folderEntities.size() == 0) {
                    Ioc.getIoc().getDb().save(
                            folder);
                    mImageFetcher.loadImage(folder.getImg_url(), imageView);
                } else {
                    // An existing folder row with the same key is rewritten in place, which keeps
                    // one row per user, inner id and parent id.
                    Ioc.getIoc()
                            .getDb()
                            .update(folder,
                                    WhereBuilder
                                            .b("userid",
                                                    "=",
                                                    puserid)
                                            .append("innerid",
                                                    "=",
                                                    folder.getInnerid())
                                            .append("innerid",
                                                    "=",
                                                    folder.getInnerid())
                                            .append("parentid", "=", folder.getParentid()));
                    mImageFetcher.loadImage(folder.getImg_url(), imageView);
                }
            }
        }
        // Files follow the same insert-or-update rule as folders and additionally keep the file
        // URL, taken from filepath, and the file size.
        for (int i = 0; i < aCacheBean.getProject().getFiles().size(); i++) {
            File file = new File();
            file.setInnerid(aCacheBean.getProject().getFiles().get(i).getInnerid());
            file.setImg_url(aCacheBean.getProject().getFiles().get(i).getImagepath());
            file.setName(aCacheBean.getProject().getFiles().get(i).getName());
            file.setFileurl(aCacheBean.getProject().getFiles().get(i).getFilepath());
            file.setFilesize(aCacheBean.getProject().getFiles().get(i).getFilesize());
            file.setUserid(puserid);
            file.setParentid(aCacheBean.getProject().getFiles().get(i).getPid());
            file.setTime(aCacheBean.getProject().getFiles().get(i).getCreatetime());
            Selector selectorfile = Selector.from(File.class);
            // The lookup key is user id, inner id and parent id, the same key the update below and
            // deleteDao use, so a saved file can later be found and removed.
            selectorfile.select(" * ").where(WhereBuilder
                    .b("userid", "=", puserid).append("innerid", "=", file.getInnerid())
                    .append("innerid", "=", file.getInnerid())
                    .append("parentid", "=", file.getParentid()));
            List<File> fileEntities = Ioc.getIoc().getDb()
                    .findAll(selectorfile);
            if (fileEntities == null) {
                Ioc.getIoc().getDb().save(
                        file);
                mImageFetcher.loadImage(file.getImg_url(), imageView);

            } else {
                if (fileEntities.size() == 0) {
                    Ioc.getIoc().getDb().save(
                            file);
                    mImageFetcher.loadImage(file.getImg_url(), imageView);
                } else {
                    Ioc.getIoc()
                            .getDb()
                            .update(file,
                                    WhereBuilder
                                            .b("userid",
                                                    "=",
                                                    puserid)
                                            .append("innerid",
                                                    "=",
                                                    file.getInnerid())
                                            .append("innerid",
                                                    "=",
                                                    file.getInnerid())
                                            .append("parentid", "=", file.getParentid()));
                    // Every record, whether inserted or updated, requests its image, so images are
                    // asked for again each time the same data is saved.
                    mImageFetcher.loadImage(file.getImg_url(), imageView);
                }
            }
        }
    }

    /**
     * 根据pid和userid从数据库中取出数据
     * @param userid userid
     * @param pid pid
     * @return List list
     */
    public static List<CacheFileEntity> getFolders(String userid, String pid) {
        // The list is created first so a query returning null still yields an empty list rather
        // than null.
        List<CacheFileEntity> fileEntities = new ArrayList<>();
        Selector selectorFolders = Selector.from(Folder.class);
        // Only direct children are returned: rows whose parentid equals pid, not deeper
        // descendants.
        selectorFolders.select(" * ").where(WhereBuilder
                .b("userid", "=", userid).append("parentid", "=", pid));
        List<Folder> folderEntities = Ioc
                .getIoc().getDb().findAll(selectorFolders);
        if (folderEntities == null) {
            return fileEntities;
        }
        for (Folder folder : folderEntities) {

            CacheFileEntity fileEntity = new CacheFileEntity();
            // The "folder" tag distinguishes these entries from the ones getFiles builds, which
            // are tagged "file".
            fileEntity.setType("folder");
            fileEntity.setTime(folder.getTime());
            fileEntity.setName(folder.getName());
            fileEntity.setImg_url(folder.getImg_url());
            fileEntity.setInnerid(folder.getInnerid());
            fileEntity.setParent_id(folder.getParentid());
            fileEntities.add(fileEntity);
        }
        return fileEntities;
    }

    /**
     * Marks entries in place: any entry whose inner id equals the inner id of one of the user's
     * ClickDao rows gets clicked set to "clicked"; nothing is returned and unmatched entries keep
     * their value.
     */
    public static void setClickedFiles(String userid, List<CacheFileEntity> fileEntities) {
        Selector selector = Selector.from(ClickDao.class);
        selector.select(" * ").where(WhereBuilder
                .b("userid", "=", userid));
        List<ClickDao> clickDaoEntities = Ioc
                .getIoc().getDb().findAll(selector);
        // With no ClickDao result the given list is left unchanged.
        if (clickDaoEntities == null) {
            return;
        }
        // Every click row is compared with every entry, so the work grows with their product, e.g.
        // 20 click rows and 50 entries give 1,000 comparisons; an entry matched by several rows is
        // simply set again.
        for (ClickDao clickDao : clickDaoEntities) {
            for (CacheFileEntity fileEntity : fileEntities) {
                if (clickDao.getInnerid().equals(fileEntity.getInnerid())) {
                    fileEntity.setClicked("clicked");
                }
            }
        }
    }

    /**
     * Same query shape as getFolders over the File table, again returning an empty list rather
     * than null when nothing is found.
     */
    public static List<CacheFileEntity> getFiles(String userid, String pid) {
        List<CacheFileEntity> fileEntities = new ArrayList<>();
        Selector selectorFiles = Selector.from(File.class);
        selectorFiles.select(" * ").where(WhereBuilder
                .b("userid", "=", userid).append("parentid", "=", pid));
        List<File> folderEntities = Ioc
                .getIoc().getDb().findAll(selectorFiles);
        if (folderEntities == null) {
            return fileEntities;
        }
        for (File file : folderEntities) {

            CacheFileEntity fileEntity = new CacheFileEntity();
            fileEntity.setType("file");
            fileEntity.setTime(file.getTime());
            fileEntity.setName(file.getName());
            fileEntity.setImg_url(file.getImg_url());
            // File entries also carry the download URL, size and description, which folder entries
            // lack; the description is stored as declare.
            fileEntity.setUrl(file.getFileurl());
            fileEntity.setFile_size(file.getFilesize());
            fileEntity.setDeclare(file.getDescribe());
            fileEntity.setInnerid(file.getInnerid());
            fileEntity.setParent_id(file.getParentid());
            fileEntities.add(fileEntity);
        }

        return fileEntities;
    }

    /**
     * 点击搜索按钮，从数据库中节点分组
     * @param userid userid
     * @param parentid parentid
     * @param name name
     * @return List list
     */
    public static List<CacheFileEntity> getSearchFolders(String userid,
                                                         String parentid,
                                                         final String name) {
        List<CacheFileEntity> fileEntities = new ArrayList<>();
        Selector selectorFolders = Selector.from(Folder.class);
        selectorFolders.select(" * ").where(WhereBuilder
                .b("userid", "=", userid).append("parentid", "=", parentid).append("name", "like", "%" + name + "%"));
        List<Folder> folderEntities = Ioc
                .getIoc().getDb().findAll(selectorFolders);
        if (folderEntities == null) {
            return fileEntities;
        }
        for (Folder folder : folderEntities) {
            // Entries are built exactly as in getFolders, so search and browse results have the
            // same shape.
            CacheFileEntity fileEntity = new CacheFileEntity();
            fileEntity.setType("folder");
            fileEntity.setTime(folder.getTime());
            fileEntity.setName(folder.getName());
            fileEntity.setImg_url(folder.getImg_url());
            fileEntity.setInnerid(folder.getInnerid());
            fileEntity.setParent_id(folder.getParentid());
            fileEntities.add(fileEntity);
        }

        return fileEntities;
    }

    /**
     * 点击搜查按钮，从数据库取出文件分组
     * @param userid userid
     * @param parentid parentid
     * @param name name
     * @return List  list
     */
    public static List<CacheFileEntity> getSearchFiles(String userid,
                                                       String parentid,
                                                       final String name) {
        List<CacheFileEntity> fileEntities = new ArrayList<>();
        Selector selectorFiles = Selector.from(File.class);
        // As in getSearchFolders, the match is a substring LIKE on name within one parent, here
        // against the File table.
        selectorFiles.select(" * ").where(WhereBuilder
                .b("userid", "=", userid).append("parentid", "=", parentid).append("name", "like", "%" + name + "%"));
        List<File> folderEntities = Ioc
                .getIoc().getDb().findAll(selectorFiles);
        if (folderEntities == null) {
            return fileEntities;
        }
        for (File file : folderEntities) {
            CacheFileEntity fileEntity = new CacheFileEntity();
            // Search results for files carry the same fields as those built by getFiles.
            fileEntity.setType("file");
            fileEntity.setTime(file.getTime());
            fileEntity.setName(file.getName());
            fileEntity.setImg_url(file.getImg_url());
            fileEntity.setUrl(file.getFileurl());
            fileEntity.setFile_size(file.getFilesize());
            fileEntity.setDeclare(file.getDescribe());
            fileEntity.setInnerid(file.getInnerid());
            fileEntity.setParent_id(file.getParentid());
            fileEntities.add(fileEntity);
        }
        return fileEntities;

    }
}
