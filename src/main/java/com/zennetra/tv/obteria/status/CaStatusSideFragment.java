package com.zennetra.tv.obteria.status;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CASmartCard;
import com.obteria.amw.ca.CASmartCardData;
import com.obteria.amw.ca.CASmartCardDataEvent;
import com.obteria.amw.ca.CASmartCardDataType;
import com.obteria.amw.ca.CASmartCardEvent;
import com.obteria.amw.ca.CASmartCardEventType;
import com.obteria.amw.ca.CASmartCardListener;
import com.obteria.amw.ca.CASmartCardSlot;
import com.obteria.amw.ca.IFCPEvent;
import com.obteria.amw.ca.IFCPListener;
import com.obteria.amw.ca.ObteriaCloakedCACardData;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMCountEvent;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMCountListener;
import com.obteria.amw.ca.ObteriaCloakedCALibrary;
import com.obteria.amw.ca.ObteriaCloakedCAOperatorInfo;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.util.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CaStatusSideFragment extends SidePanelFragment
    implements CASmartCardListener, IFCPListener, ObteriaCloakedCAECMEMMCountListener
{
    // Message codes: 0 = ECM/EMM counts, 1 = smart card data, 2 = IFCP event
    final class StatusHandler extends Handler
    {

        @Override
        public final void handleMessage(Message message)
        {
            switch(message.what)
            {
            case 1: // '\001'
                ObteriaCloakedCACardData irdetocloakedcacarddata = (ObteriaCloakedCACardData)message.obj;
                if(irdetocloakedcacarddata != null)
                {
                    String s1 = irdetocloakedcacarddata.getNationality();
                    LogUtils.i((new StringBuilder()).append("updateNationality ").append(s1).toString());
                    // The operator shown comes from the slot of this data event, carried in arg1
                    // and stored in slotIndex here.
                    owner.slotIndex = message.arg1;
                    owner.findItem(5).setDescription((new StringBuilder()).append("[").append(s1).append("],[").append(owner.describeOperator(owner.slotIndex)).append("]\n").toString());
                    owner.setTmsData(irdetocloakedcacarddata.getTMSData());
                    String s2 = irdetocloakedcacarddata.getSecureCoreDownloadProgressInfo();
                    LogUtils.i((new StringBuilder()).append("updateDownloadStatus : ").append(s2).toString());
                    owner.findItem(7).setDescription(s2);
                }
                return;

            case 0: // '\0'
                String s = (String)message.obj;
                LogUtils.i((new StringBuilder()).append("updateEMMECMStatus ").append(s).toString());
                owner.findItem(4).setDescription(s);
                return;

            case 2: // '\002'
                IFCPEvent ifcpevent = (IFCPEvent)message.obj;
                owner.setIfcpStatus(ifcpevent.getImageStatus(), ifcpevent.getPackagesDownloadProgressInfo());
                // Only events with codes 0, 1 and 2 are posted. Any other code is ignored.
                break;
            }
            return;
        }

        /**
         * Taken from the weak reference once, at construction.
         */
        private CaStatusSideFragment owner;

        StatusHandler(WeakReference<CaStatusSideFragment> weakreference)
        {
        	super();
            owner = weakreference.get();
        }
    }

    /**
     * Display-only row. onSelected is empty on purpose, and itemId is the key findItem matches on.
     */
    final class StatusItem extends ActionItem
    {

        @Override
        public final void onSelected()
        {
        }

        int itemId;

		public StatusItem(int i, String s1, String s2)
        {
        	super(s1, s2);
        	itemId = i;
        }
    }


    public CaStatusSideFragment()
    {
        items = new ArrayList<>();
        // Slot 0 is used for operator lookups until a data event reports a different slot.
        slotIndex = 0;
    }

    /**
     * Linear search by itemId, not by list position. The list order differs from the ids, for
     * example 16 comes right after 9. Returns null for an unknown id, and every caller
     * dereferences the result, so an id used here must also be added in onCreate.
     */
    private StatusItem findItem(int i)
    {
        for(int j = 0; j < items.size(); j++)
        {
            StatusItem statusitem = (StatusItem)items.get(j);
            if(statusitem.itemId == i)
                return statusitem;
        }

        LogUtils.e((new StringBuilder()).append("CA status item with id= ").append(i).append(" not found").toString());
        return null;
    }

    private void setIfcpStatus(String s, String s1)
    {
        findItem(14).setDescription(s);
        findItem(15).setDescription(s1);
    }

    /**
     * Hex-encodes the whole TMS array in chunks of up to 16 bytes with no separator. For example,
     * 20 bytes gives one chunk of 16 and one of 4. An empty array shows "[]".
     */
    private void setTmsData(byte abyte0[])
    {
        int i = 0;
        StringBuffer stringbuffer = new StringBuffer();
        int j = abyte0.length;
        String s;
        for(; i < j; i += 16)
        {
            int k = j - i;
            if(k > 16)
                k = 16;
            DateFormatter.appendHexBytes(stringbuffer, abyte0, i, k, "");
        }

        s = stringbuffer.toString();
        LogUtils.i((new StringBuilder()).append("updateTMSData ").append(s).toString());
        findItem(12).setDescription((new StringBuilder()).append("[").append(s).append("],[").append(describeOperator(slotIndex)).append("]\n").toString());
    }

    @Override
    public final List getItems()
    {
        return items;
    }

    @Override
    public final String getKey()
    {
        return "CAStatusSideFragment";
    }

    @Override
    public final String getTitle()
    {
        return getString(R.string.ca_status);
    }

    /**
     * Registration order matters. The card listener is always added. The ECM/EMM and IFCP
     * listeners are added only when at least one slot exists. With no slots, every row keeps
     * "Undefined".
     */
    private void loadCaInfo()
    {
        CAManager.getInstance().addCardListener(null, this);
        library = CAManager.getInstance().getCASystem("OBTERIA_CA").getLibrary();
        CASmartCardSlot acassmartcardslot[] = CAManager.getInstance().getSlots();
        if(acassmartcardslot != null && acassmartcardslot.length > 0)
        {
            String s = "";
            String s1 = "";
            String s2 = "";
            String s3 = "";
            String s4 = "";
            String s5 = "";
            String s6 = "";
            String s7 = "";
            String s8 = "";
            String s9 = "";
            library.addECMEMMCountListener(null, this);
            library.addIFCPListener(this);
            Log.i("CAStatusSideFragment", (new StringBuilder()).append(" Number of available slots ").append(acassmartcardslot.length).toString());
            for(int i = 0; i < acassmartcardslot.length; i++)
            {
                CASmartCard casmartcard = acassmartcardslot[i].getSmartCard();
                if(casmartcard != null)
                {
                    CASmartCardData casmartcarddata = casmartcard.getData();
                    if(CASmartCardDataType.OBTERIA_CA.equals(casmartcarddata.getType()))
                    {
                        ObteriaCloakedCACardData irdetocloakedcacarddata = (ObteriaCloakedCACardData)casmartcarddata;
                        // The slot index doubles as the operator-info index. describeOperator
                        // returns "" when there is no operator at that index.
                        String s11 = describeOperator(i);
                        // Per-card values accumulate across slots, one line per card.
                        s8 = (new StringBuilder()).append(s8).append(s11).append("\n").toString();
                        s1 = (new StringBuilder()).append(s1).append("0x").append(Integer.toHexString(irdetocloakedcacarddata.getCSSN())).append("\n").toString();
                        if(!TextUtils.isEmpty(irdetocloakedcacarddata.getClientId()))
                            s2 = (new StringBuilder()).append(s2).append("[").append(irdetocloakedcacarddata.getClientId()).append("],[").append(s11).append("]\n").toString();
                        if(!TextUtils.isEmpty(String.valueOf(irdetocloakedcacarddata.getSN())))
                            s3 = (new StringBuilder()).append(s3).append("[").append(irdetocloakedcacarddata.getSN()).append("],[").append(s11).append("]\n").toString();
                        if(!TextUtils.isEmpty(irdetocloakedcacarddata.getNationality()))
                            s4 = (new StringBuilder()).append(s4).append("[").append(irdetocloakedcacarddata.getNationality()).append("], [").append(s11).append("]\n").toString();
                        byte abyte0[] = irdetocloakedcacarddata.getTMSData();
                        StringBuffer stringbuffer = new StringBuffer();
                        int k = abyte0.length;
                        int l = 0;
                        while(l < k) 
                        {
                            int i1 = k - l;
                            if(i1 > 16)
                                i1 = 16;
                            DateFormatter.appendHexBytes(stringbuffer, abyte0, l, i1, "");
                            l += 16;
                        }
                        // An empty TMS array leaves the buffer empty, so no TMS line is added for
                        // this card.
                        if(!TextUtils.isEmpty(stringbuffer.toString()))
                            s5 = (new StringBuilder()).append(s5).append("[").append(stringbuffer.toString()).append("],[").append(s11).append("]\n").toString();
                        // Lock ID, Secure Core, download progress and CDSN are taken from slot 0
                        // only.
                        if(i == 0)
                        {
                            s6 = (new StringBuilder()).append(irdetocloakedcacarddata.getLockId()).append("\n").toString();
                            s7 = (new StringBuilder()).append(s7).append(irdetocloakedcacarddata.getSecureCoreStatus()).append("\n").toString();
                            s9 = (new StringBuilder()).append(s9).append(irdetocloakedcacarddata.getSecureCoreDownloadProgressInfo()).append("\n").toString();
                            s = irdetocloakedcacarddata.getCDSN();
                        }
                    }
                }
            }

            findItem(9).setDescription(s1);
            findItem(16).setDescription(s);
            String s12 = library.getBuildInformation();
            findItem(1).setDescription(s12);
            String s13 = library.getVersion();
            findItem(0).setDescription(s13);
            String s14 = library.getSecureType().getName();
            findItem(8).setDescription(s14);
            findItem(3).setDescription(s8);
            findItem(2).setDescription(s2);
            findItem(10).setDescription(s3);
            findItem(5).setDescription(s4);
            findItem(12).setDescription(s5);
            findItem(11).setDescription(s6);
            findItem(6).setDescription(s7);
            findItem(7).setDescription(s9);
            // Rows are written as "key: value" lines, with a newline between entries but none
            // after the last. Order follows the map's iteration order.
            Map map = library.getCapabilities();
            Iterator iterator = map.keySet().iterator();
            int j = 0;
            LogUtils.i((new StringBuilder()).append(map.size()).append(" capabilities found").toString());
            StringBuilder stringbuilder = new StringBuilder();
            while(iterator.hasNext()) 
            {
                Object obj = iterator.next();
                stringbuilder.append(obj);
                stringbuilder.append(": ").append(map.get(obj));
                if(iterator.hasNext())
                    stringbuilder.append("\n");
                int k1 = j + 1;
                LogUtils.i((new StringBuilder()).append("capabilities[").append(j).append("] key=").append(obj).append(", value= ").append(map.get(obj)).toString());
                j = k1;
            }
            findItem(13).setDescription(stringbuilder.toString());
            LogUtils.d((new StringBuilder()).append("capabilities => ").append(stringbuilder.toString()).toString());
        }
    }

    @Override
    public final void onCASmartCardEvent(CASmartCardEvent casmartcardevent)
    {
        LogUtils.d("New CASmartCardEvent");
        // Only data events refresh rows. Insert and remove events are ignored.
        if(casmartcardevent.getType().equals(CASmartCardEventType.SMARTCARD_DATA_EVENT))
        {
            LogUtils.d("SMARTCARD_DATA_EVENT");
            CASmartCardDataEvent casmartcarddataevent = (CASmartCardDataEvent)casmartcardevent;
            CASmartCardSlot casmartcardslot = casmartcarddataevent.getSlot();
            int i = 0;
            // A null slot is treated as slot 0.
            if(casmartcardslot != null)
                i = casmartcardslot.getIndex();
            ObteriaCloakedCACardData irdetocloakedcacarddata = (ObteriaCloakedCACardData)casmartcarddataevent.getData();
            LogUtils.d((new StringBuilder()).append("hasNationalityChanged :").append(casmartcarddataevent.hasNationalityChanged()).append("| Nationality : ").append(irdetocloakedcacarddata.getNationality()).toString());
            // Handed to the handler because this callback may not run on the UI thread.
            Message.obtain(handler, 1, i, 0, irdetocloakedcacarddata).sendToTarget();
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The handler must exist before loadCaInfo registers listeners, because every callback
        // posts to it.
        handler = new StatusHandler(new WeakReference<CaStatusSideFragment>(this));
		// Every id that findItem is called with (0 to 16) must be added here before loadCaInfo
		// runs. Otherwise findItem returns null and the setDescription call fails.
		items.add(new StatusItem(0, "Obteria Cloaked CA Agent version", "Undefined"));
        items.add(new StatusItem(1, "Build", "Undefined"));
		items.add(new StatusItem(2, "Client ID", "Undefined"));
		items.add(new StatusItem(3, "CA System ID", "Undefined"));
		items.add(new StatusItem(4, "Section Count", "Undefined"));
		items.add(new StatusItem(5, "Nationality", "Undefined"));
		items.add(new StatusItem(6, "Secure Core", "Undefined"));
		items.add(new StatusItem(7, "Download Status", "Undefined"));
		items.add(new StatusItem(8, "Secure Type", "Undefined"));

        items.add(new StatusItem(9, "CSSN", "Undefined"));
		items.add(new StatusItem(16, "CDSN", "Undefined"));
        items.add(new StatusItem(10, "SN", "Undefined"));
		items.add(new StatusItem(11, "Lock ID", "Undefined"));
		items.add(new StatusItem(12, "TMS Data", "Undefined"));
		items.add(new StatusItem(13, "Capabilities", "Undefined"));
		items.add(new StatusItem(14, "IFCP Image Status", "Undefined"));
		items.add(new StatusItem(15, "IFCP Download Progress Information", "Undefined"));
        loadCaInfo();
    }
    
    @Override
    public final void onDestroyView()
    {
        // Listeners are removed first, so nothing posts after the queue is cleared and no stale
        // message updates rows after the view is gone.
        library.removeECMEMMCountListener(this);
        library.removeIFCPListener(this);
        CAManager.getInstance().removeCardListener(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void onEcmEmmCountEvent(ObteriaCloakedCAECMEMMCountEvent irdetocloakedcaecmemmcountevent)
    {
        StringBuilder stringbuilder = new StringBuilder();
        ObteriaCloakedCAECMEMMCountEvent.OperatorInfo aoperatorinfo[] = irdetocloakedcaecmemmcountevent.getOperatorInfo();
        int i = 0;
        int j = aoperatorinfo.length;
        while(i < j) 
        {
            ObteriaCloakedCAECMEMMCountEvent.OperatorInfo operatorinfo = aoperatorinfo[i];
            int k = operatorinfo.getEmmCount();
            int l = operatorinfo.getEcmCount();
            int i1 = operatorinfo.getCaSystemID();
            // "%01X" is uppercase hex with no padding. For example, an ID of 1540 gives "[0x604]
            // EMM Count : 3,ECM Count : 5".
            stringbuilder.append("[").append(String.format("0x%01X", new Object[] {
                Integer.valueOf(i1)
            })).append("] EMM Count : ").append(k).append(",ECM Count : ").append(l).append("\n");
            i++;
        }
        Message.obtain(handler, 0, stringbuilder.toString()).sendToTarget();
    }

    @Override
    public final void onIFCPEvent(IFCPEvent ifcpevent)
    {
        LogUtils.d((new StringBuilder()).append("New IFCP Event  image status :").append(ifcpevent.imageStatus).append(" | DownloadProgressInfo :").append(ifcpevent.packagesDownloadProgressInfo).toString());
        Message.obtain(handler, 2, ifcpevent).sendToTarget();
    }

    /**
     * Formats an operator's CA system ID as lowercase hex with a "0x" prefix. An index at or past
     * the array length gives "".
     */
    private String describeOperator(int i)
    {
        ObteriaCloakedCAOperatorInfo airdetocloakedcaoperatorinfo[] = library.getOperatorInfos();
        String s = "";
        if(i < airdetocloakedcaoperatorinfo.length)
            s = (new StringBuilder()).append("0x").append(Integer.toHexString(airdetocloakedcaoperatorinfo[i].getCASystemId())).toString();
        return s;
    }

    private StatusHandler handler;
    private ObteriaCloakedCALibrary library;
    private List<MenuItem> items;
    private int slotIndex;
}
