/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: the matching engine.
 * A template holds the image's bytes; a score is the share of bytes in which two templates differ,
 * from 0 (the same) to PROBABILITY_ONE (nothing alike). */
package com.digitalpersona.uareu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Engine {

    public static final int PROBABILITY_ONE = 0x7fffffff;

    public static class Candidate {
        public int fmd_index;
        int score;
    }

    public Fmd CreateFmd(Fid fid, Fmd.Format format) throws UareUException {
        return new Fmd(fid.getData());
    }

    // The templates that score under the threshold, best first, at most candidateCount of them.
    public Candidate[] Identify(Fmd probe, int probeView, Fmd[] fmds, int threshold, int candidateCount) throws UareUException {
        List<Candidate> found = new ArrayList<>();
        for (int i = 0; i < fmds.length; i++) {
            Candidate candidate = new Candidate();
            candidate.fmd_index = i;
            candidate.score = score(probe.data, fmds[i].data);
            if (candidate.score < threshold)
                found.add(candidate);
        }
        found.sort(Comparator.comparingInt(candidate -> candidate.score));
        return found.subList(0, Math.min(candidateCount, found.size())).toArray(new Candidate[0]);
    }

    private static int score(byte[] a, byte[] b) {
        int shorter = Math.min(a.length, b.length), longer = Math.max(a.length, b.length);
        long differ = longer - shorter;
        for (int i = 0; i < shorter; i++)
            if (a[i] != b[i])
                differ++;
        return longer == 0 ? 0 : (int) (differ * PROBABILITY_ONE / longer);
    }
}
