/*
 * Stand-in for the broadcast signals that reach the set-top box's tuners (satellite dish,
 * terrestrial aerial, cable), which these machines lack. The scan stand-in tunes against this
 * table: a tuner locks on a frequency only where a multiplex is on air, reads its network and
 * services there, and measures the multiplex's signal level. Tests may put other multiplexes on air.
 */
package stubs.middleware.scan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Air {
    public static final int SATELLITE = 0;
    public static final int TERRESTRIAL = 1;
    public static final int CABLE = 2;

    /** A service carried by a multiplex, with its logical channel number. */
    public static final class Service {
        public final int serviceId;
        public final int lcn;
        public final String name;

        Service(int serviceId, int lcn, String name) {
            this.serviceId = serviceId;
            this.lcn = lcn;
            this.name = name;
        }
    }

    /** A multiplex on air. Frequencies are in kHz; polarization matters for satellite only. */
    public static final class Multiplex {
        public final int system;
        public final int frequencyKhz;
        public final int polarization;
        public final int symbolRate;
        public final int networkId;
        public final int transportStreamId;
        /** Signal level at the tuner, 0..100. */
        public final int level;
        public final List<Service> services;

        Multiplex(int system, int frequencyKhz, int polarization, int symbolRate, int networkId,
                int transportStreamId, int level, List<Service> services) {
            this.system = system;
            this.frequencyKhz = frequencyKhz;
            this.polarization = polarization;
            this.symbolRate = symbolRate;
            this.networkId = networkId;
            this.transportStreamId = transportStreamId;
            this.level = level;
            this.services = Collections.unmodifiableList(services);
        }
    }

    private static final List<Multiplex> MUXES = new CopyOnWriteArrayList<>();
    private static int sNextLcn;

    static {
        reset();
    }

    private Air() {
    }

    /** Puts back the default multiplexes: two satellite networks, three terrestrial and two cable multiplexes. */
    public static synchronized void reset() {
        MUXES.clear();
        sNextLcn = 1;
        add(SATELLITE, 11_670_000, 1, 27_500, 1, 1, 82, "Sat One", "Sat Two", "Sat News");
        add(SATELLITE, 11_720_000, 2, 27_500, 1, 2, 76, "Sat Sport", "Sat Movies");
        add(SATELLITE, 12_070_000, 1, 27_500, 2, 5, 64, "Sat Music");
        add(TERRESTRIAL, 474_000, 0, 0, 0x3001, 101, 88, "Ter One", "Ter Two");
        add(TERRESTRIAL, 522_000, 0, 0, 0x3001, 102, 71, "Ter Three");
        add(TERRESTRIAL, 594_000, 0, 0, 0x3001, 103, 59, "Ter Four", "Ter Five");
        add(CABLE, 306_000, 0, 6_875, 0x2001, 201, 90, "Cable One", "Cable Two");
        add(CABLE, 314_000, 0, 6_875, 0x2001, 202, 85, "Cable Three");
    }

    /** Takes every multiplex off air. */
    public static synchronized void clear() {
        MUXES.clear();
    }

    /**
     * Puts a multiplex on air; its services get service ids tsId * 10 + 1, + 2, ... and the next
     * logical channel numbers.
     */
    public static synchronized Multiplex add(int system, int frequencyKhz, int polarization, int symbolRate,
            int networkId, int transportStreamId, int level, String... serviceNames) {
        List<Service> services = new ArrayList<>();
        for (int i = 0; i < serviceNames.length; i++) {
            services.add(new Service(transportStreamId * 10 + i + 1, sNextLcn++, serviceNames[i]));
        }
        Multiplex mux = new Multiplex(system, frequencyKhz, polarization, symbolRate, networkId,
                transportStreamId, level, services);
        MUXES.add(mux);
        return mux;
    }

    /**
     * The multiplex a tuner locks on at this frequency, or null. A tuner catches a carrier within
     * toleranceKhz; polarization 0 (auto) matches either.
     */
    static Multiplex find(int system, int frequencyKhz, int polarization, int toleranceKhz) {
        for (Multiplex mux : MUXES) {
            if (mux.system == system && Math.abs(mux.frequencyKhz - frequencyKhz) <= toleranceKhz
                    && (polarization == 0 || mux.polarization == 0 || polarization == mux.polarization)) {
                return mux;
            }
        }
        return null;
    }

    /** Every multiplex of a network, as its NIT lists them. */
    static List<Multiplex> network(int system, int networkId) {
        List<Multiplex> muxes = new ArrayList<>();
        for (Multiplex mux : MUXES) {
            if (mux.system == system && mux.networkId == networkId) {
                muxes.add(mux);
            }
        }
        return muxes;
    }
}
