/*
 * Shows a read-only status page for the cloaked CA library, with one display row per numeric id
 * from 0 to 16. onCreate creates the message handler, adds all rows with "Undefined" placeholders,
 * then calls loadCaInfo, which registers listeners and fills rows from the card slots and library
 * queries. The card-data, ECM/EMM count and IFCP callbacks do not touch rows themselves; each
 * posts a Message to StatusHandler, which updates rows by id. slotIndex is shared state: handler
 * case 1 sets it, and both that case and setTmsData read it to label the operator. onDestroyView
 * unregisters the listeners and drops any queued messages.
 */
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

/**
 * The fragment is its own listener for card events, IFCP events and ECM/EMM counts, and it funnels
 * all three through one handler.
 */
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
            case 1:
                ObteriaCloakedCACardData cardData = (ObteriaCloakedCACardData)message.obj;
                if(cardData != null)
                {
                    String nationality = cardData.getNationality();
                    LogUtils.i((new StringBuilder()).append("updateNationality ").append(nationality).toString());
                    // The operator shown comes from the slot of this data event, carried in arg1
                    // and stored in slotIndex here.
                    owner.slotIndex = message.arg1;
                    // The Nationality row is replaced with a single "[nationality],[operator]"
                    // line for this slot, instead of the per-slot list loadCaInfo built.
                    owner.findItem(5).setDescription((new StringBuilder()).append("[").append(nationality).append("],[").append(owner.describeOperator(owner.slotIndex)).append("]\n").toString());
                    // setTmsData runs after slotIndex is set, so the TMS row is labelled with the
                    // same operator as the nationality row.
                    owner.setTmsData(cardData.getTMSData());
                    String downloadStatus = cardData.getSecureCoreDownloadProgressInfo();
                    LogUtils.i((new StringBuilder()).append("updateDownloadStatus : ").append(downloadStatus).toString());
                    owner.findItem(7).setDescription(downloadStatus);
                }
                return;

            case 0:
                String emmEcmCounts = (String)message.obj;
                LogUtils.i((new StringBuilder()).append("updateEMMECMStatus ").append(emmEcmCounts).toString());
                // The whole Section Count row is replaced by the preformatted text built in
                // onEcmEmmCountEvent.
                owner.findItem(4).setDescription(emmEcmCounts);
                return;

            case 2:
                IFCPEvent ifcpEvent = (IFCPEvent)message.obj;
                // Rows 14 and 15 take the event's image status and package download progress.
                owner.setIfcpStatus(ifcpEvent.getImageStatus(), ifcpEvent.getPackagesDownloadProgressInfo());
                break;
            }
            return;
        }

        /**
         * This reference is resolved once, in the constructor, from the WeakReference passed in.
         */
        private CaStatusSideFragment owner;

        /**
         * The no-argument Handler constructor binds to the Looper of the constructing thread; here
         * that is the thread running onCreate, so handleMessage runs there.
         */
        StatusHandler(WeakReference<CaStatusSideFragment> fragmentRef)
        {
        	super();
            owner = fragmentRef.get();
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

		public StatusItem(int id, String title, String description)
        {
        	super(title, description);
        	itemId = id;
        }
    }


    /**
     * The row list exists before onCreate, which fills it; slotIndex starts at 0, the same slot
     * loadCaInfo uses for its single-slot rows.
     */
    public CaStatusSideFragment()
    {
        items = new ArrayList<>();
        slotIndex = 0;
    }

    /**
     * Linear search by itemId rather than list position; this matters because id 16 (CDSN) is
     * added between ids 9 and 10. An unknown id is logged and null is returned.
     */
    private StatusItem findItem(int id)
    {
        for(int j = 0; j < items.size(); j++)
        {
            StatusItem item = (StatusItem)items.get(j);
            if(item.itemId == id)
                return item;
        }

        LogUtils.e((new StringBuilder()).append("CA status item with id= ").append(id).append(" not found").toString());
        return null;
    }

    /**
     * Updates the two IFCP rows, with the image status in id 14 and the download progress in id
     * 15.
     */
    private void setIfcpStatus(String imageStatus, String downloadProgress)
    {
        findItem(14).setDescription(imageStatus);
        findItem(15).setDescription(downloadProgress);
    }

    /**
     * Hex-encodes the TMS bytes 16 at a time into one continuous string. For example, 20 bytes
     * become a 16-byte chunk followed by a 4-byte chunk, and an empty array gives an empty hex
     * string.
     */
    private void setTmsData(byte tmsData[])
    {
        int offset = 0;
        StringBuffer hexBuffer = new StringBuffer();
        int length = tmsData.length;
        String tmsHex;
        for(; offset < length; offset += 16)
        {
            int chunkLength = length - offset;
            if(chunkLength > 16)
                chunkLength = 16;
            DateFormatter.appendHexBytes(hexBuffer, tmsData, offset, chunkLength, "");
        }

        tmsHex = hexBuffer.toString();
        LogUtils.i((new StringBuilder()).append("updateTMSData ").append(tmsHex).toString());
        // Replaces the TMS row with this slot's data only, labelled with the operator for the
        // current slotIndex.
        findItem(12).setDescription((new StringBuilder()).append("[").append(tmsHex).append("],[").append(describeOperator(slotIndex)).append("]\n").toString());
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
     * Fills every row from the current slot contents and library queries. Nothing is written when
     * getSlots returns null or an empty array, so the rows keep their "Undefined" text.
     */
    private void loadCaInfo()
    {
        // The card listener is added before the slot check, so card data events are received even
        // when no slots are reported.
        CAManager.getInstance().addCardListener(null, this);
        // library must be set here before describeOperator, the handler cases or onDestroyView use
        // it.
        library = CAManager.getInstance().getCASystem("OBTERIA_CA").getLibrary();
        CASmartCardSlot slots[] = CAManager.getInstance().getSlots();
        if(slots != null && slots.length > 0)
        {
            String cdsn = "";
            String cssns = "";
            String clientIds = "";
            String serialNumbers = "";
            String nationalities = "";
            String tmsLines = "";
            String lockId = "";
            String secureCores = "";
            String caSystemIds = "";
            String downloadStatus = "";
            // The ECM/EMM and IFCP listeners are registered only when at least one slot exists.
            library.addECMEMMCountListener(null, this);
            library.addIFCPListener(this);
            Log.i("CAStatusSideFragment", (new StringBuilder()).append(" Number of available slots ").append(slots.length).toString());
            for(int i = 0; i < slots.length; i++)
            {
                CASmartCard card = slots[i].getSmartCard();
                if(card != null)
                {
                    CASmartCardData data = card.getData();
                    // Only cards whose data type is OBTERIA_CA contribute; other cards and empty
                    // slots add nothing to any row.
                    if(CASmartCardDataType.OBTERIA_CA.equals(data.getType()))
                    {
                        ObteriaCloakedCACardData cardData = (ObteriaCloakedCACardData)data;
                        // The slot's array position doubles as the operator index, so slot i is
                        // labelled with operatorInfos[i].
                        String operator = describeOperator(i);
                        caSystemIds = (new StringBuilder()).append(caSystemIds).append(operator).append("\n").toString();
                        cssns = (new StringBuilder()).append(cssns).append("0x").append(Integer.toHexString(cardData.getCSSN())).append("\n").toString();
                        if(!TextUtils.isEmpty(cardData.getClientId()))
                            clientIds = (new StringBuilder()).append(clientIds).append("[").append(cardData.getClientId()).append("],[").append(operator).append("]\n").toString();
                        if(!TextUtils.isEmpty(String.valueOf(cardData.getSN())))
                            serialNumbers = (new StringBuilder()).append(serialNumbers).append("[").append(cardData.getSN()).append("],[").append(operator).append("]\n").toString();
                        if(!TextUtils.isEmpty(cardData.getNationality()))
                            nationalities = (new StringBuilder()).append(nationalities).append("[").append(cardData.getNationality()).append("], [").append(operator).append("]\n").toString();
                        byte tmsData[] = cardData.getTMSData();
                        StringBuffer tmsHex = new StringBuffer();
                        int length = tmsData.length;
                        int offset = 0;
                        // Same 16-byte hex chunking as setTmsData, kept local so each slot gets
                        // its own line in tmsLines.
                        while(offset < length) 
                        {
                            int chunkLength = length - offset;
                            if(chunkLength > 16)
                                chunkLength = 16;
                            DateFormatter.appendHexBytes(tmsHex, tmsData, offset, chunkLength, "");
                            offset += 16;
                        }
                        if(!TextUtils.isEmpty(tmsHex.toString()))
                            tmsLines = (new StringBuilder()).append(tmsLines).append("[").append(tmsHex.toString()).append("],[").append(operator).append("]\n").toString();
                        // Lock ID, secure core status, download status and CDSN come from slot 0
                        // alone. If slot 0 has no qualifying card, these rows are set to empty
                        // text.
                        if(i == 0)
                        {
                            lockId = (new StringBuilder()).append(cardData.getLockId()).append("\n").toString();
                            secureCores = (new StringBuilder()).append(secureCores).append(cardData.getSecureCoreStatus()).append("\n").toString();
                            downloadStatus = (new StringBuilder()).append(downloadStatus).append(cardData.getSecureCoreDownloadProgressInfo()).append("\n").toString();
                            cdsn = cardData.getCDSN();
                        }
                    }
                }
            }

            // All list rows are overwritten after the loop, including rows for which no slot
            // appended anything.
            findItem(9).setDescription(cssns);
            findItem(16).setDescription(cdsn);
            String buildInformation = library.getBuildInformation();
            findItem(1).setDescription(buildInformation);
            String version = library.getVersion();
            findItem(0).setDescription(version);
            String secureType = library.getSecureType().getName();
            findItem(8).setDescription(secureType);
            findItem(3).setDescription(caSystemIds);
            findItem(2).setDescription(clientIds);
            findItem(10).setDescription(serialNumbers);
            findItem(5).setDescription(nationalities);
            findItem(12).setDescription(tmsLines);
            findItem(11).setDescription(lockId);
            findItem(6).setDescription(secureCores);
            findItem(7).setDescription(downloadStatus);
            // Capabilities become "key: value" lines joined by newlines with no trailing newline;
            // for example, two entries give "a: 1\nb: 2".
            Map capabilities = library.getCapabilities();
            Iterator iterator = capabilities.keySet().iterator();
            int index = 0;
            LogUtils.i((new StringBuilder()).append(capabilities.size()).append(" capabilities found").toString());
            StringBuilder capabilityLines = new StringBuilder();
            while(iterator.hasNext()) 
            {
                Object key = iterator.next();
                capabilityLines.append(key);
                capabilityLines.append(": ").append(capabilities.get(key));
                if(iterator.hasNext())
                    capabilityLines.append("\n");
                // index only numbers the log lines; it has no effect on the row text.
                int nextIndex = index + 1;
                LogUtils.i((new StringBuilder()).append("capabilities[").append(index).append("] key=").append(key).append(", value= ").append(capabilities.get(key)).toString());
                index = nextIndex;
            }
            findItem(13).setDescription(capabilityLines.toString());
            LogUtils.d((new StringBuilder()).append("capabilities => ").append(capabilityLines.toString()).toString());
        }
    }

    /**
     * Only SMARTCARD_DATA_EVENT is handled; every other event type is only logged.
     */
    @Override
    public final void onCASmartCardEvent(CASmartCardEvent event)
    {
        LogUtils.d("New CASmartCardEvent");
        if(event.getType().equals(CASmartCardEventType.SMARTCARD_DATA_EVENT))
        {
            LogUtils.d("SMARTCARD_DATA_EVENT");
            CASmartCardDataEvent dataEvent = (CASmartCardDataEvent)event;
            CASmartCardSlot slot = dataEvent.getSlot();
            // A null slot falls back to index 0, the first operator.
            int index = 0;
            if(slot != null)
                index = slot.getIndex();
            ObteriaCloakedCACardData cardData = (ObteriaCloakedCACardData)dataEvent.getData();
            LogUtils.d((new StringBuilder()).append("hasNationalityChanged :").append(dataEvent.hasNationalityChanged()).append("| Nationality : ").append(cardData.getNationality()).toString());
            // The slot index travels in arg1 and the card data in obj; the handler reads arg1 as
            // slotIndex.
            Message.obtain(handler, 1, index, 0, cardData).sendToTarget();
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The handler is created before loadCaInfo registers any listener, so callbacks never post
        // to a null handler.
        handler = new StatusHandler(new WeakReference<CaStatusSideFragment>(this));
		// Every row starts as "Undefined" and keeps it until a load or event writes that id.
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
        // Loading runs at the end of onCreate, after all rows exist, so each findItem call in
        // loadCaInfo finds its row.
        loadCaInfo();
    }
    
    @Override
    public final void onDestroyView()
    {
        library.removeECMEMMCountListener(this);
        library.removeIFCPListener(this);
        CAManager.getInstance().removeCardListener(this);
        // Passing null removes every pending message, so queued updates are not delivered after
        // the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Builds one line per operator and posts the result as code 0.
     */
    @Override
    public final void onEcmEmmCountEvent(ObteriaCloakedCAECMEMMCountEvent event)
    {
        StringBuilder counts = new StringBuilder();
        ObteriaCloakedCAECMEMMCountEvent.OperatorInfo operatorInfos[] = event.getOperatorInfo();
        int i = 0;
        int operatorCount = operatorInfos.length;
        while(i < operatorCount) 
        {
            ObteriaCloakedCAECMEMMCountEvent.OperatorInfo operatorInfo = operatorInfos[i];
            int emmCount = operatorInfo.getEmmCount();
            int ecmCount = operatorInfo.getEcmCount();
            int caSystemId = operatorInfo.getCaSystemID();
            // "%01X" prints uppercase hex with no padding, so a CA system id of 255 with 3 EMMs
            // and 7 ECMs yields "[0xFF] EMM Count : 3,ECM Count : 7". describeOperator produces
            // lowercase hex instead.
            counts.append("[").append(String.format("0x%01X", new Object[] {
                Integer.valueOf(caSystemId)
            })).append("] EMM Count : ").append(emmCount).append(",ECM Count : ").append(ecmCount).append("\n");
            i++;
        }
        Message.obtain(handler, 0, counts.toString()).sendToTarget();
    }

    @Override
    public final void onIFCPEvent(IFCPEvent event)
    {
        LogUtils.d((new StringBuilder()).append("New IFCP Event  image status :").append(event.imageStatus).append(" | DownloadProgressInfo :").append(event.packagesDownloadProgressInfo).toString());
        // The event object itself is posted, and the handler reads its image status and progress.
        Message.obtain(handler, 2, event).sendToTarget();
    }

    /**
     * Formats operatorInfos[index]'s CA system id as lowercase hex, for example 255 gives "0xff".
     * An index at or beyond the number of operators gives an empty string.
     */
    private String describeOperator(int index)
    {
        ObteriaCloakedCAOperatorInfo operatorInfos[] = library.getOperatorInfos();
        String description = "";
        if(index < operatorInfos.length)
            description = (new StringBuilder()).append("0x").append(Integer.toHexString(operatorInfos[index].getCASystemId())).toString();
        return description;
    }

    private StatusHandler handler;
    private ObteriaCloakedCALibrary library;
    private List<MenuItem> items;
    /**
     * Slot of the most recent card data event; it labels the nationality and TMS rows.
     */
    private int slotIndex;
}
