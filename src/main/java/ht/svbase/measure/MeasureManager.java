/*
 * Keeps the measures of one view in insertion order and offers filtered lookups and bulk removal.
 * add rejects null and any measure already in the list. remove calls the measure's own delete
 * before dropping it from the list, so native and selector cleanup happen with every removal. The
 * bulk removals first collect their matches and then call remove on each, so the list is never
 * changed while it is being iterated.
 */
package ht.svbase.measure;

import ht.svbase.macro.MacroFactory;
import ht.svbase.note.TextNote;
import ht.svbase.note.VoiceNote;
import ht.svbase.util.Log;
import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.List;

public class MeasureManager {

    private SView sView;

    /**
     * Insertion order matters: removeLastMeasure treats the later entries as the newer ones.
     */
    private List<Measure> measures = new ArrayList<Measure>();

    public MeasureManager(SView sView) {
        super();
        setsView(sView);
    }

    /**
     * 删除最后一个属于指定类型的测量
     *
     * @param types
     * @return
     */
    public boolean removeLastMeasure(List<Integer> types) {
        boolean ret = false;
        for (int i = measures.size() - 1; i >= 0; i--) {
            Measure measure = measures.get(i);
            if (types.contains(measure.getMeasureType())) {
                measure.delete();
                remove(measure);
                break;
            }
        }
        return ret;
    }

    /**
     * Duplicates are found with contains, that is by equals; the result is true only when the list
     * grew.
     */
    public boolean add(Measure measure) {
        boolean addstate = false;
        if (measure != null
                && !measures.contains(measure)) {
            measures.add(measure);
            addstate = true;
        }
        return addstate;
    }

    /**
     * 删除测量
     *
     * @param measure
     * @return
     */
    public boolean remove(Measure measure) {
        boolean removeState = false;
        if (measure != null && measures.contains(measure)) {
            measure.delete();
            measures.remove(measure);
            removeState = true;
        }

        return removeState;
    }

    /**
     * 清除测量结果
     *
     * @return
     */
    public boolean clear() {
        Log.Err("清除测量数据" + measures);
        boolean clearState = false;
        sView.getSelector().clear();
        for (Measure measure : measures) {
            if (measure instanceof TextNote) {
                measure.delete();
                MacroFactory.deleteTextNote(sView, measure);
            }
            if (measure instanceof VoiceNote) {
                measure.delete();
                MacroFactory.deleteVoiceNote(sView, measure);
            } else {
                measure.delete();
            }
        }
        measures.clear();
        return clearState;
    }

    /**
     * 根据类型获得测量结果
     *
     * @param measureType
     * @return
     */
    public List<Measure> getMeasures(int measureType) {
        List<Measure> retMeasures = new ArrayList<Measure>();
        for (Measure measure : measures) {
            if (measure.getMeasureType() == measureType) {
                retMeasures.add(measure);
            }
        }
        return retMeasures;
    }

    /**
     * 根据类型集合获得测量结果
     *
     * @param types
     * @return
     */
    public List<Measure> getMeasures(List<Integer> types) {
        List<Measure> retMeasures = new ArrayList<Measure>();
        for (Measure measure : measures) {
            if (types.contains(measure.getMeasureType())) {
                retMeasures.add(measure);
            }
        }
        return retMeasures;
    }

    /**
     * 根据测量类型删除测量值
     *
     * @param types
     * @return
     */
    public boolean removeMeasuresByType(List<Integer> types) {
        boolean ret = false;
        List<Measure> removeList = new ArrayList<Measure>();
        for (Measure measure : measures) {
            if (types.contains(measure.getMeasureType())) {
                removeList.add(measure);
            }
        }
        if (removeList.size() > 0) {
            for (Measure measure : removeList) {
                remove(measure);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * 根据GUID删除测量值
     *
     * @param guid
     * @return
     */
    public boolean removeMeasureByGUID(String guid) {
        boolean ret = false;
        if (guid != null) {
            List<Measure> removeList = new ArrayList<Measure>();
            for (Measure measure : measures) {
                String mGuid = measure.getGUID();
                if (mGuid != null && mGuid.equals(guid)) {
                    removeList.add(measure);
                }
            }
            if (removeList.size() > 0) {
                for (Measure measure : removeList) {
                    remove(measure);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 根据Author删除测量值
     *
     * @param author
     * @return
     */
    public boolean removeMeauresByAuthor(String author) {
        boolean ret = false;
        if (author != null) {
            List<Measure> removeList = new ArrayList<Measure>();
            for (Measure measure : measures) {
                String mAuthor = measure.getAuthor();
                if (mAuthor != null && mAuthor.equals(author)) {
                    removeList.add(measure);
                }
            }
            if (removeList.size() > 0) {
                for (Measure measure : removeList) {
                    remove(measure);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the first measure whose current ID equals id, or null when there is none; the search
     * is linear.
     */
    public Measure getMeasureById(int id) {
        Measure measure = null;
        for (Measure m : measures) {
            if (m.getID() == id) {
                measure = m;
                break;
            }
        }
        return measure;
    }

    public SView getsView() {
        return sView;
    }

    public void setsView(SView sView) {
        this.sView = sView;
    }
}
