package de.smartrescue.dalvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

/** The stand-in CPR algorithm: the dummy recordings and the rules (stubs/de/smartrescue/dalvirel). */
public class DalvirelTest {
    private static final double DT = 0.005; // s per sample, the default sample time

    /** A session fed like Device feeds it, recording the feedback and the packet-loss states. */
    private static class Session {
        final Dalvirel d = Dalvirel.create();
        final List<Feedback> feedback = new ArrayList<>();
        final Set<PackageLostState> loss = EnumSet.noneOf(PackageLostState.class);
        List<Displacement> out;
        byte[] previous;
        int index = -1, sample;

        Session(DalvirelMode mode) {
            d.setMode(mode);
            d.subscribeFeedback(feedback::add);
        }

        Feedback last() { return feedback.get(feedback.size() - 1); }

        /** Like Device: a gap in the rolling index is filled with copies of the previous packet. */
        void packet(byte[] p) {
            int i = p[0] & 0xFF;
            if (previous != null) for (int lost = (index + 1) % 256; lost != i; lost = (lost + 1) % 256) copy(lost);
            parse(p);
        }

        void copy(int lostIndex) {
            byte[] c = previous.clone();
            c[0] = (byte) lostIndex;
            parse(c);
        }

        private void parse(byte[] p) {
            out = d.parseData(p);
            for (Displacement x : out) loss.add(x.getDisturbanceStatus());
            previous = p;
            index = p[0] & 0xFF;
        }

        /** Packs samples (mm, positive = pressed) into packets of the Dalvirel.java format. */
        Session feed(List<Double> mm) {
            for (int s = 0; s + 3 <= mm.size(); s += 3) {
                byte[] p = new byte[20];
                p[0] = (byte) (index + 1);
                p[2] = (byte) sample;
                p[3] = (byte) (sample >> 8);
                for (int k = 0; k < 3; k++) {
                    int v = (int) Math.round(-mm.get(s + k) * 100);
                    p[4 + 2 * k] = (byte) v;
                    p[5 + 2 * k] = (byte) (v >> 8);
                }
                sample += 3;
                packet(p);
            }
            return this;
        }
    }

    private static List<Double> strokes(double depth, double rate, int n, double residual) {
        List<Double> s = new ArrayList<>();
        int k = (int) Math.round(60 / rate / DT);
        for (int i = 0; i < n * k; i++) s.add(residual + (depth - residual) * 0.5 * (1 - Math.cos(2 * Math.PI * i / k)));
        return s;
    }

    private static List<Double> strokes(double depth, double rate, int n) { return strokes(depth, rate, n, 0); }

    private static List<Double> rest(double seconds) { return strokes(0, 60 / seconds, 1); }

    private static List<Double> lift() { return strokes(-8, 60, 1); } // a ventilation: the chest rises 8 mm in 1 s

    private static Session replay(String name, DalvirelMode mode) throws Exception {
        Session s = new Session(mode);
        for (String line : read(name)) {
            byte[] p = new byte[20];
            for (int i = 0; i < 20; i++) p[i] = (byte) Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
            s.packet(p);
        }
        return s;
    }

    private static String[] read(String name) throws Exception {
        String text = new String(Files.readAllBytes(new File("src/main/res/raw/" + name + ".txt").toPath()), StandardCharsets.UTF_8);
        assertFalse(name + " ends with a newline", text.endsWith("\n"));
        return text.split("\r?\n");
    }

    @Test
    public void recordingsHaveTheRawFormatAndGiveWhatTheirNamesSay() throws Exception {
        for (String name : new String[]{"x03_too_slow", "x09_too_low", "x11_no_recoil", "x12_too_deep", "x15_too_fast",
                "with_ventilation", "sudden_stop", "no_cpr_on_start", "package_loss_5_sec", "package_loss_no_loss",
                "package_loss_small", "profile2", "profile3", "profile4", "profile5", "raw"}) {
            String[] lines = read(name);
            for (String l : lines) assertTrue(name + ": " + l, l.matches("[0-9A-F]{2}00[0-9A-F]{36}"));
            int lastIndex = Integer.parseInt(lines[lines.length - 1].substring(0, 2), 16);
            assertEquals(name + " wraps to index 00", 255, lastIndex);
        }
        Object[][] named = {{"x12_too_deep", FeedbackRecommendation.DEPTH, 1}, {"x09_too_low", FeedbackRecommendation.DEPTH, -1},
                {"x03_too_slow", FeedbackRecommendation.FREQ, -1}, {"x15_too_fast", FeedbackRecommendation.FREQ, 1},
                {"x11_no_recoil", FeedbackRecommendation.RECOIL, 1}, {"profile2", FeedbackRecommendation.NOREC, 0}};
        for (Object[] n : named) {
            Feedback f = replay((String) n[0], DalvirelMode.M_CONT).last();
            assertEquals(n[0] + ": " + f, n[1], f.getRecomendation());
            int urgency = n[1] == FeedbackRecommendation.DEPTH ? f.getDepth()
                    : n[1] == FeedbackRecommendation.FREQ ? f.getFrequency() : f.getRecoil();
            assertEquals(n[0] + ": " + f, n[2], Integer.signum(urgency));
        }
        assertEquals(FeedbackRecommendation.NOFLOW, replay("sudden_stop", DalvirelMode.M_CONT).last().getRecomendation());
        Session start = replay("no_cpr_on_start", DalvirelMode.M_CONT);
        assertTrue(start.feedback.stream().anyMatch(f -> f.getRecomendation() == FeedbackRecommendation.NOFLOW));
        assertEquals(FeedbackRecommendation.NOREC, start.last().getRecomendation());
        Session ventilation = replay("with_ventilation", DalvirelMode.M_30_2);
        assertTrue(ventilation.feedback.stream().anyMatch(f -> f.getSilence() && f.getRemainingPressures() == 0));
        assertEquals(2, ventilation.d.getStatistic().getCountVentilations());
        assertEquals(EnumSet.of(PackageLostState.NO_DISTURBANCE, PackageLostState.IRRELEVANT_DISTURBANCE),
                replay("package_loss_small", DalvirelMode.M_CONT).loss);
        assertTrue(replay("package_loss_5_sec", DalvirelMode.M_CONT).loss.contains(PackageLostState.FULL_DISTURBANCE));
    }

    @Test
    public void packetGivesThreeDisplacementsInMetresAfterAWarmUp() {
        Session s = new Session(DalvirelMode.M_CONT).feed(List.of(50.0, 0.0, -1.0));
        assertEquals(3, s.out.size());
        assertEquals(-0.05, s.out.get(0).getValue(), 1e-9);
        assertEquals(0.001, s.out.get(2).getValue(), 1e-9);
        assertEquals(5, s.out.get(1).getTime() - s.out.get(0).getTime());
        assertEquals(FilterInitState.IN_PROGRESS, s.out.get(0).getFilterInit());
        assertEquals(DisplacementValidState.NOTSET, s.out.get(0).getValidFlag());
        s.feed(rest(0.6));
        assertEquals(FilterInitState.COMPLETE, s.out.get(2).getFilterInit());
        assertEquals(DisplacementValidState.VALID, s.out.get(2).getValidFlag());
        s.feed(List.of(-40.0, -40.0, -40.0)); // chest 4 cm above rest: not plausible
        assertEquals(DisplacementValidState.INVALID, s.out.get(2).getValidFlag());
        s.d.resetSignalProcessing();
        assertEquals(FilterInitState.IN_PROGRESS, s.feed(rest(0.1)).out.get(2).getFilterInit());
    }

    @Test
    public void depthRateAndRecoilAreRatedAgainstTheLimitsInPriorityOrder() {
        // {depth mm, rate /min, residual mm} -> {depth, frequency, recoil urgency}, recommendation
        Object[][] cases = {
                {55, 110, 0, 0, 0, 0, FeedbackRecommendation.NOREC},
                {62, 110, 0, 1, 0, 0, FeedbackRecommendation.DEPTH},
                {72, 110, 0, 3, 0, 0, FeedbackRecommendation.DEPTH},
                {45, 110, 0, -2, 0, 0, FeedbackRecommendation.DEPTH},
                {35, 110, 0, -3, 0, 0, FeedbackRecommendation.DEPTH},
                {55, 85, 0, 0, -2, 0, FeedbackRecommendation.FREQ},
                {55, 130, 0, 0, 2, 0, FeedbackRecommendation.FREQ},
                {55, 150, 0, 0, 3, 0, FeedbackRecommendation.FREQ},
                {55, 110, 10, 0, 0, 1, FeedbackRecommendation.RECOIL},   // 82 % released
                {55, 110, 20, 0, 0, 3, FeedbackRecommendation.RECOIL},   // 64 % released
                {72, 70, 25, 3, -3, 3, FeedbackRecommendation.DEPTH},    // depth before recoil and rate
                {55, 150, 20, 0, 3, 3, FeedbackRecommendation.RECOIL},   // recoil before rate
        };
        for (Object[] c : cases) {
            Feedback f = new Session(DalvirelMode.M_CONT)
                    .feed(strokes((int) c[0], (int) c[1], 6, (int) c[2])).last();
            String what = c[0] + " mm, " + c[1] + "/min, residual " + c[2] + ": " + f;
            assertEquals(what, c[3], f.getDepth());
            assertEquals(what, c[4], f.getFrequency());
            assertEquals(what, c[5], f.getRecoil());
            assertEquals(what, c[6], f.getRecomendation());
        }
    }

    @Test
    public void noFlowComesAfterTheConfiguredSecondsGrowsAndCountsInTheStatistic() {
        Session s = new Session(DalvirelMode.M_CONT).feed(strokes(55, 110, 10)).feed(rest(2.5));
        assertEquals(FeedbackRecommendation.NOREC, s.last().getRecomendation()); // default noFlow: 3 s
        s.feed(rest(1));
        assertEquals(FeedbackRecommendation.NOFLOW, s.last().getRecomendation());
        assertEquals(1, s.last().getNoflow());
        s.feed(rest(3));
        assertEquals(2, s.last().getNoflow());
        s.feed(strokes(55, 110, 3));
        assertEquals(FeedbackRecommendation.NOREC, s.last().getRecomendation());
        assertEquals(7, s.d.getStatistic().getTimeNoFlow()); // peak to peak
    }

    @Test
    public void thirtyTwoCountsDownThenVentilatesThenStartsAgain() {
        Session s = new Session(DalvirelMode.M_30_2).feed(strokes(55, 110, 29));
        assertEquals(1, s.last().getRemainingPressures());
        s.feed(strokes(55, 110, 1));
        assertEquals(0, s.last().getRemainingPressures());
        assertEquals(2, s.last().getRemainingVentilations());
        assertTrue(s.last().getSilence());
        s.feed(lift());
        assertEquals(1, s.last().getRemainingVentilations());
        assertEquals(FeedbackRecommendation.NOREC, s.feed(rest(4)).last().getRecomendation()); // no NOFLOW in the pause
        s.feed(lift());
        assertEquals(30, s.last().getRemainingPressures());
        assertEquals(0, s.last().getRemainingVentilations());
        assertFalse(s.last().getSilence());
        assertEquals(29, s.feed(strokes(55, 110, 1)).last().getRemainingPressures());
        assertEquals(2, s.d.getStatistic().getCountVentilations());

        Session fifteen = new Session(DalvirelMode.M_15_2).feed(strokes(55, 110, 15));
        assertEquals(0, fifteen.last().getRemainingPressures());
        assertEquals(14, fifteen.feed(strokes(55, 110, 1)).last().getRemainingPressures()); // pressing ends the pause
        fifteen.feed(strokes(55, 110, 14)).feed(rest(10.5)); // no ventilation seen: the pause ends after 10 s
        assertEquals(15, fifteen.last().getRemainingPressures());
        assertEquals(1, new Session(DalvirelMode.M_CONT).feed(strokes(55, 110, 40)).last().getRemainingPressures());
    }

    @Test
    public void copiedPacketsGiveThePacketLossState() {
        Session s = new Session(DalvirelMode.M_CONT).feed(strokes(55, 110, 4));
        assertEquals(EnumSet.of(PackageLostState.NO_DISTURBANCE), s.loss);
        s.copy(s.index + 1);
        assertEquals(PackageLostState.IRRELEVANT_DISTURBANCE, s.out.get(2).getDisturbanceStatus());
        for (int i = 0; i < 6; i++) s.copy(s.index + 1);
        assertEquals(PackageLostState.FEEDBACK_RELEVANT_DISTURBANCE, s.out.get(2).getDisturbanceStatus());
        for (int i = 0; i < 34; i++) s.copy((s.index + 1) % 256);
        assertEquals(PackageLostState.FULL_DISTURBANCE, s.out.get(2).getDisturbanceStatus());
        assertEquals(DisplacementValidState.INVALID, s.out.get(2).getValidFlag());
        s.feed(strokes(55, 110, 1)); // 0.55 s: the losses are still in the last second
        assertEquals(PackageLostState.FEEDBACK_RELEVANT_DISTURBANCE, s.out.get(2).getDisturbanceStatus());
        s.feed(strokes(55, 110, 2));
        assertEquals(PackageLostState.NO_DISTURBANCE, s.out.get(2).getDisturbanceStatus());
    }

    @Test
    public void statisticCountsCorrectCompressionsUntilReset() {
        Session s = new Session(DalvirelMode.M_CONT).feed(strokes(55, 110, 6)).feed(strokes(72, 110, 6))
                .feed(strokes(55, 110, 4, 20));
        Statistic st = s.d.getStatistic();
        assertEquals(16, st.getCountSamples());
        assertEquals(10, st.getCorrectDepth());
        assertEquals(15, st.getCorrectFreq()); // the first compression has no rate yet
        assertEquals(13, st.getCorrectRecoil()); // the releases before the 2nd..4th low-recoil compressions
        assertEquals((6 * 55 + 6 * 72 + 4 * 55) / 16.0, st.getAvgDepth(), 0.2);
        assertEquals(110, st.getAvgFreq(), 0.5);
        assertEquals(8, st.getTimeSession());
        s.d.resetStatisticAndFeedback();
        st = s.d.getStatistic();
        assertEquals(0, st.getCountSamples() + st.getCorrectDepth() + st.getTimeSession());
    }
}
