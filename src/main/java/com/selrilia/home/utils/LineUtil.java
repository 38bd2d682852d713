/*
 * Geometry helpers for an editable polygon selection, mostly a four-point quadrilateral. They find
 * which vertex a touch hits, test whether a touch is inside the polygon, and drag the whole shape
 * or one vertex inside an open width-by-height box. They also check a quadrilateral for crossing
 * edges or for a vertex lying inside the triangle of the other three. Intersection uses signed
 * areas, distances use projection onto a line, and triangle containment compares areas. Dragging a
 * vertex relies on shared static flags: preSetGradient must run for that vertex before
 * moveSelectPoint, because shouldConstrainPointArea compares the new position against the sides it
 * recorded.
 */
package com.selrilia.home.utils;

import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineUtil {

    /**
     * Computed once at class load and used as the nearness limit to a line; getTouchPoint doubles
     * it for the vertical hit tolerance.
     */
    private static int MIN_DISTANCE = ScreenUtil.dp2px(20);
    // 编辑点相对于三条相关边所在的一侧
    private static boolean sRectangleLine1Gradient = false;
    private static boolean sRectangleLine2Gradient = false;
    private static boolean sRectangleLin3Gradient = false;

    /**
     * Twice the signed area of triangle abc, which is the cross product of ab and ac; its sign
     * tells which side of line ab point c lies on, and zero means collinear. For a(0,0), b(1,0),
     * c(0,1) it gives 1.
     */
    private static double area2(double ax, double ay, double bx, double by, double cx, double cy) {
        return (bx - ax) * (cy - ay) - (cx - ax) * (by - ay);
    }

    // Is c between a and b ?
    private static boolean between(double ax, double ay, double bx, double by, double cx, double cy) {
        // We assume that a, b and c are collinear
        if (ax != bx) {
            // Comparing in both orders accepts a and b in either order; when a and b share x, the
            // x range cannot decide, so y is compared instead.
            return ((ax <= cx && cx <= bx) || (ax >= cx && cx >= bx));
        } else {
            return ((ay <= cy && cy <= by) || (ay >= cy && cy >= by));
        }
    }

    //判断两条线段是否相交
    public static boolean linesIntersect(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        // Segments ab and cd. Each zero area means an endpoint lies on the other segment's line,
        // and between then decides whether it lies on the segment itself.
        double aa0 = area2(ax, ay, bx, by, cx, cy);
        if (aa0 == 0d) {
            if (between(ax, ay, bx, by, cx, cy)) {
                return true;
            }
            // Here c lies on line ab but outside the segment; if d is also on that line, the
            // segments are collinear and overlap only if a or b lies within cd.
            if (area2(ax, ay, bx, by, dx, dy) == 0d) {
                return (between(cx, cy, dx, dy, ax, ay) || between(cx, cy, dx, dy, bx, by));
            } else {
                return false;
            }
        }
        double aa1 = area2(ax, ay, bx, by, dx, dy);
        if (aa1 == 0d) {
            return between(ax, ay, bx, by, dx, dy);
        }
        double aa2 = area2(cx, cy, dx, dy, ax, ay);
        if (aa2 == 0d) {
            if (between(cx, cy, dx, dy, ax, ay)) {
                return true;
            }
            if (area2(cx, cy, dx, dy, bx, by) == 0d) {
                return ((between(ax, ay, bx, by, cx, cy)) || (between(ax, ay, bx, by, dx, dy)));
            } else {
                return false;
            }
        }
        double aa3 = area2(cx, cy, dx, dy, bx, by);
        if (aa3 == 0d) {
            return between(cx, cy, dx, dy, bx, by);
        }
        // A proper crossing needs c and d on opposite sides of ab, and a and b on opposite sides
        // of cd. For ab (0,0)-(2,2) and cd (0,2)-(2,0): aa0=4, aa1=-4, aa2=-4, aa3=4, so the
        // result is true.
        return (((aa0 > 0d) ^ (aa1 > 0d)) && ((aa2 > 0d) ^ (aa3 > 0d)));
    }

    /**
     * Returns the index of the first vertex inside a box of dp2px(15) horizontally and
     * 2*MIN_DISTANCE vertically around the touch, or -1. When boxes overlap, the lower index wins.
     */
    public static int getTouchPoint(List<PointF> pointList, PointF touchPointF) {
        int result = -1;
        int pointSize = pointList.size();
        for (int i = 0; i < pointSize; i++) {
            PointF pointF = pointList.get(i);
            if (Math.abs(pointF.x - touchPointF.x) <= ScreenUtil.dp2px(15) && Math.abs(pointF.y - touchPointF.y) <= (MIN_DISTANCE * 2)) {
                result = i;
                break;
            }
        }
        return result;
    }

    //二维平面内判断：触点与多边形各顶点的连线若与不相邻的边相交，说明触点不在内部
    public static boolean isPointInArea(List<PointF> polyPointList, PointF touchPointF) {
        // Fewer than three points cannot enclose an area, so a null or short list counts as
        // outside.
        if (polyPointList == null || polyPointList.size() < 3) {
            return false;
        }
        List<PointF> polyPointListCopy = new ArrayList<>(polyPointList);
        // For each vertex, the segment from it to the touch is tested against every edge that does
        // not touch that vertex; any crossing means the touch is outside.
        for (PointF polyPointF : polyPointListCopy) {
            List<Pair<PointF, PointF>> unJoinLineList = getUnJoinLine(polyPointListCopy, polyPointF);
            for (Pair<PointF, PointF> lineF : unJoinLineList) {
                if (linesIntersect(lineF.first.x, lineF.first.y, lineF.second.x, lineF.second.y, polyPointF.x, polyPointF.y, touchPointF.x, touchPointF.y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Appends the first point to close the ring, so the edges are (p0,p1)...(p(n-1),p0), then
     * drops both edges that contain whichPointF, matched by coordinates. For square ABCD with A it
     * keeps BC and CD. Returns null for a null list or one under three points.
     */
    private static List<Pair<PointF, PointF>> getUnJoinLine(List<PointF> listPoint, PointF whichPointF) {
        List<Pair<PointF, PointF>> unJoinLineList = null;
        if (listPoint != null && listPoint.size() >= 3) {
            //拷贝以免修改传入的列表
            List<PointF> polyPointListCopy = new ArrayList<>(listPoint);
            unJoinLineList = new ArrayList<>();
            polyPointListCopy.add(polyPointListCopy.get(0));
            int size_pointList = polyPointListCopy.size();
            for (int i = 0; i < size_pointList - 1; i++) {
                PointF startPoint = polyPointListCopy.get(i);
                PointF endPoint = polyPointListCopy.get(i + 1);
                if (!startPoint.equals(whichPointF) && !endPoint.equals(whichPointF)) {
                    unJoinLineList.add(new Pair<>(startPoint, endPoint));
                }
            }
        }
        return unJoinLineList;
    }

    /**
     * All or nothing: if any shifted point would reach or pass the box edge, no point moves;
     * otherwise the caller's PointF objects are shifted in place.
     */
    public static void moveSelectArea(List<PointF> pointList, PointF oldPointF, PointF newPointF, float result_width, float result_height) {
        float offSetX = newPointF.x - oldPointF.x;
        float offSetY = newPointF.y - oldPointF.y;
        boolean isAreaOutOfBoundary = isAreaOutOfBoundary(pointList, offSetX, offSetY, result_width, result_height);
        if (!isAreaOutOfBoundary) {
            for (PointF pointF : pointList) {
                pointF.offset(offSetX, offSetY);
            }
        }
    }

    /**
     * Moves only the vertex at editPointRank and returns whether it moved. The move is refused if
     * the new position leaves the open box or shouldConstrainPointArea objects.
     */
    public static boolean moveSelectPoint(List<PointF> pointList, int editPointRank, PointF oldPointF, PointF newPointF, float result_width, float result_height) {
        float offSetX = newPointF.x - oldPointF.x;
        float offSetY = newPointF.y - oldPointF.y;
        PointF moveEditPoint = pointList.get(editPointRank);
        boolean isPointOutOfBoundary = isPointOutOfBoundary(moveEditPoint, offSetX, offSetY, result_width, result_height);
        // A separate candidate point lets the checks run before the real vertex is changed.
        boolean minConstrainArea = shouldConstrainPointArea(pointList, editPointRank, moveEditPoint, new PointF(moveEditPoint.x + offSetX, moveEditPoint.y + offSetY));
        if (!isPointOutOfBoundary && !minConstrainArea) {
            moveEditPoint.offset(offSetX, offSetY);
            pointList.set(editPointRank, moveEditPoint);
            return true;
        } else {
            return false;
        }
    }

    private static boolean isAreaOutOfBoundary(List<PointF> pointList, float offSetX, float offSetY, float result_width, float result_height) {
        for (PointF pointF : pointList) {
            // The bounds are exclusive: a coordinate equal to 0, width or height counts as
            // outside.
            if ((pointF.x + offSetX) <= 0 || (pointF.x + offSetX) >= result_width || (pointF.y + offSetY) <= 0 || (pointF.y + offSetY) >= result_height) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPointOutOfBoundary(PointF movePoint, float offSetX, float offSetY, float result_width, float result_height) {
        return (movePoint.x + offSetX) <= 0 || (movePoint.x + offSetX) >= result_width || (movePoint.y + offSetY) <= 0 || (movePoint.y + offSetY) >= result_height;
    }

    public static void preSetGradient(List<PointF> pointList, int editPointRank) {
        int size = pointList.size();
        sRectangleLine1Gradient = twoPointLineFunction(pointList.get((editPointRank - 2 + size) % size), pointList.get((editPointRank - 1 + size) % size), pointList.get(editPointRank));
        sRectangleLine2Gradient = twoPointLineFunction(pointList.get((editPointRank - 1 + size) % size), pointList.get((editPointRank + 1 + size) % size), pointList.get(editPointRank));
        sRectangleLin3Gradient = twoPointLineFunction(pointList.get((editPointRank + 1 + size) % size), pointList.get((editPointRank + 2 + size) % size), pointList.get(editPointRank));
    }

    /**
     * Blocks the move if the new point changes side of any of the three lines against the preset
     * flags (b4). It also blocks when the old point was already closer than MIN_DISTANCE to a line
     * and the move does not take it farther away. Near a line the point can only retreat: at an
     * old distance of 10 px under that limit, a new distance of 8 is refused and 12 on the same
     * side passes that line's test.
     */
    private static boolean shouldConstrainPointArea(List<PointF> pointList, int editPointRank, PointF oldPointF, PointF newPointF) {
        boolean result = false;
        int size = pointList.size();
        // Below three points there are no three distinct lines to test.
        if (size < 3) {
            return result;
        }
        boolean line1Gradient = twoPointLineFunction(pointList.get((editPointRank - 2 + size) % size), pointList.get((editPointRank - 1 + size) % size), newPointF);
        boolean line2Gradient = twoPointLineFunction(pointList.get((editPointRank - 1 + size) % size), pointList.get((editPointRank + 1 + size) % size), newPointF);
        boolean line3Gradient = twoPointLineFunction(pointList.get((editPointRank + 1 + size) % size), pointList.get((editPointRank + 2 + size) % size), newPointF);

        float originalLine1Distance = ptLineDist(pointList.get((editPointRank - 2 + size) % size), pointList.get((editPointRank - 1 + size) % size), oldPointF);
        float line1Distance = ptLineDist(pointList.get((editPointRank - 2 + size) % size), pointList.get((editPointRank - 1 + size) % size), newPointF);

        float originalLine2Distance = ptLineDist(pointList.get((editPointRank - 1 + size) % size), pointList.get((editPointRank + 1 + size) % size), oldPointF);
        float line2Distance = ptLineDist(pointList.get((editPointRank - 1 + size) % size), pointList.get((editPointRank + 1 + size) % size), newPointF);

        float originalLine3Distance = ptLineDist(pointList.get((editPointRank + 1 + size) % size), pointList.get((editPointRank + 2 + size) % size), oldPointF);
        float line3Distance = ptLineDist(pointList.get((editPointRank + 1 + size) % size), pointList.get((editPointRank + 2 + size) % size), newPointF);


        boolean b1 = (originalLine1Distance < MIN_DISTANCE && (line1Gradient != sRectangleLine1Gradient || !(line1Distance > originalLine1Distance)));
        boolean b2 = (originalLine2Distance < MIN_DISTANCE && (line2Gradient != sRectangleLine2Gradient || !(line2Distance > originalLine2Distance)));
        boolean b3 = (originalLine3Distance < MIN_DISTANCE && (line3Gradient != sRectangleLin3Gradient || !(line3Distance > originalLine3Distance)));
        boolean b4 = (sRectangleLine1Gradient ^ line1Gradient) || (sRectangleLine2Gradient ^ line2Gradient) || (sRectangleLin3Gradient ^ line3Gradient);
        result = b1 || b2 || b3 || b4;
        return result;
    }

    /**
     * Side test for the line through pointF1 and pointF2: the two ratios are equal on the line, so
     * the sign of their difference tells the side. For p1(0,0) and p2(2,2), point (2,0) gives
     * 1-0>0 (true) and (0,2) gives 0-1 (false).
     */
    private static boolean twoPointLineFunction(PointF pointF1, PointF pointF2, PointF newPointF) {
        return (newPointF.y - pointF2.y) / (pointF1.y - pointF2.y) - (newPointF.x - pointF2.x) / (pointF1.x - pointF2.x) > 0;
    }

    /**
     * Sorts the first four points by x. The left pair is ordered by smaller y first and the right
     * pair by larger y first, giving left-low, left-high, right-high, right-low in y. A null list
     * or one of three or fewer points is returned unchanged, and points past the fourth are
     * dropped. The result is a fixed-size Arrays.asList, and swapped entries are new copies while
     * the others remain the caller's objects.
     */
    public static List<PointF> reSortRectangle(List<PointF> oldPointList) {
        List<PointF> pointList = oldPointList;
        if (pointList != null && pointList.size() > 3) {
            PointF pointFA = pointList.get(0);
            PointF pointFB = pointList.get(1);
            PointF pointFC = pointList.get(2);
            PointF pointFD = pointList.get(3);
            PointF[] temPointFArray = new PointF[]{pointFA, pointFB, pointFC, pointFD};
            Arrays.sort(temPointFArray, (o1, o2) -> {
                return o1.x < o2.x ? -1 : 1;
            });
            if (temPointFArray[0].y > temPointFArray[1].y) {
                PointF tepPointf0 = new PointF(temPointFArray[0].x, temPointFArray[0].y);
                PointF tepPointf1 = new PointF(temPointFArray[1].x, temPointFArray[1].y);
                temPointFArray[0] = tepPointf1;
                temPointFArray[1] = tepPointf0;
            }
            if (temPointFArray[2].y < temPointFArray[3].y) {
                PointF tepPointf2 = new PointF(temPointFArray[2].x, temPointFArray[2].y);
                PointF tepPointf3 = new PointF(temPointFArray[3].x, temPointFArray[3].y);
                temPointFArray[2] = tepPointf3;
                temPointFArray[3] = tepPointf2;
            }
            pointList = Arrays.asList(temPointFArray);
        }
        return pointList;
    }

    /**
     * Exchanges the coordinates at two indices by storing fresh copies, leaving the original
     * PointF objects unchanged; the list must support set.
     */
    private static void SwapNode(List<PointF> pointList, int indexLeft, int indexRight) {
        PointF tepPointf1 = pointList.get(indexLeft);
        float tepPointfleftX = tepPointf1.x;
        float tepPointfleftY = tepPointf1.y;
        PointF tepPointf2 = pointList.get(indexRight);
        float tepPointfrightX = tepPointf2.x;
        float tepPointfrightY = tepPointf2.y;
        pointList.set(indexLeft, new PointF(tepPointfrightX, tepPointfrightY));
        pointList.set(indexRight, new PointF(tepPointfleftX, tepPointfleftY));
    }

    //点到直线距离
    public static float ptLineDist(PointF p1, PointF p2, PointF touchPoint) {
        // Distance to the infinite line through p1 and p2, not to the segment, narrowed to float.
        return (float) Math.sqrt(ptLineDistSq(p1.x, p1.y, p2.x, p2.y, touchPoint.x, touchPoint.y));
    }

    public static double ptLineDist(double x1, double y1, double x2, double y2, double px, double py) {
        return Math.sqrt(ptLineDistSq(x1, y1, x2, y2, px, py));
    }

    // 点 (px, py) 到经过 (x1, y1)、(x2, y2) 的直线的距离的平方
    public static double ptLineDistSq(double x1, double y1, double x2, double y2, double px, double py) {
        // Adjust vectors relative to x1,y1
        // x2,y2 becomes relative vector from x1,y1 to the second point
        // 计算点到直线（不光是线段内）之间的距离。
        x2 -= x1;
        // After shifting by (x1,y1), the line passes through the origin along the vector (x2,y2).
        y2 -= y1;
        // px,py becomes relative vector from x1,y1 to test point
        px -= x1;
        py -= y1;
        double dotprod = px * x2 + py * y2;
        // The squared projection length is (p·d)²/|d|², and the squared distance is |p|² minus it.
        // For the line (0,0)-(4,0) and point (1,3): dot 4, projlenSq 1, lenSq 10-1=9, distance 3.
        double projlenSq = dotprod * dotprod / (x2 * x2 + y2 * y2);
        // Distance to line is the length of the relative point
        // vector minus the length of its projection onto the line
        double lenSq = px * px + py * py - projlenSq;
        // Rounding can push the result slightly below zero for points on the line; clamping keeps
        // the square root from giving NaN.
        if (lenSq < 0) {
            lenSq = 0;
        }
        return lenSq;
    }

    /**
     * Only a four-point list is checked. Each edge is tested against the opposite edge (i=0: 01 vs
     * 23; i=1: 12 vs 30), so true means the outline crosses itself like a bow-tie; each pair is
     * tested twice.
     */
    public static boolean isRectangleInnerCross(List<PointF> points) {

        int size = points.size();
        if (size == 4) {
            List<PointF> polyPointListCopy = new ArrayList<>(points);
            for (int i = 0; i < 4; i++) {
                PointF lineP1 = polyPointListCopy.get(i);
                PointF lineP2 = polyPointListCopy.get((i + 1) % size);
                PointF lineP3 = polyPointListCopy.get((i + 2) % size);
                PointF lineP4 = polyPointListCopy.get((i + 3) % size);

                if (linesIntersect(lineP1.x, lineP1.y, lineP2.x, lineP2.y, lineP3.x, lineP3.y, lineP4.x, lineP4.y)) {
                    return true;
                }
            }
        }
        return false;

    }

    //判断矩形内是否存在钝角
    public static boolean isRectangleHaveObtuseAngle(List<PointF> points) {
        // Returns true when any vertex lies inside the triangle of the other three, within
        // tolerance, which means the four-point shape is not convex. Lists of any size other than
        // four return false.
        int size = points.size();
        if (size == 4) {
            for (int i = 0; i < 4; i++) {
                PointF pointOutstretchedTriangle = points.get(i);
                List<PointF> pointFTempList = new ArrayList<>(3);
                // The modulo wraps the other three vertices in cyclic order; for i=2 it takes 3,
                // 0, 1.
                for (int n = i + 1; n <= i + 3; n++) {
                    pointFTempList.add(points.get(n % size));
                }
                //做出三点构成的三角形，然后判断另一个点是否在三角形内部
                if (isPointInTriangle(pointFTempList, pointOutstretchedTriangle)) {
                    return true;
                }
            }
        }
        return false;
    }

    //这里必须保证是三个顶点
    private static boolean isPointInTriangle(List<PointF> pointFList, PointF searchPointf) {
        // The point is inside when the three sub-triangles built on each edge add up to the
        // triangle's area, and outside when they add up to more. For triangle (0,0),(4,0),(0,4),
        // with area 8, and point (1,1): 4·1/2 + 4√2·√2/2 + 4·1/2 = 8, so the point is inside.
        boolean pointInTriangle = false;
        if (pointFList.size() == 3) {
            //pointFList 里面的顺时针还是逆时针是无所谓的
            float lineWidth1 = getLineDistance(pointFList.get(0), pointFList.get(1));
            float lineWidth2 = getLineDistance(pointFList.get(1), pointFList.get(2));
            float lineWidth3 = getLineDistance(pointFList.get(2), pointFList.get(0));

            float trianglePArea = getTriangleArea(lineWidth1, lineWidth2, lineWidth3);
            //求该点到三个边之间的垂线距离
            float vHeight1 = ptLineDist(pointFList.get(0), pointFList.get(1), searchPointf);
            float vHeight2 = ptLineDist(pointFList.get(1), pointFList.get(2), searchPointf);
            float vHeight3 = ptLineDist(pointFList.get(2), pointFList.get(0), searchPointf);
            float sumArea = getTriangleArea(lineWidth1, vHeight1) + getTriangleArea(lineWidth2, vHeight2) + getTriangleArea(lineWidth3, vHeight3);

            //这里误差范围小于0.1，sumArea 和trianglePArea 不可能绝对相等，毕竟都是浮点数
            pointInTriangle = Math.abs(trianglePArea - sumArea) < 0.1f;
        }
        return pointInTriangle;
    }

    private static float getTriangleArea(float bottom, float height) {
        return bottom * height / 2.0f;
    }

    //利用海伦公式求三角形的面积
    private static float getTriangleArea(float a, float b, float c) {
        // Heron's formula with semi-perimeter p. Sides 3, 4, 5 give p=6 and √(3·6·2·1)=6, while
        // collinear points give 0.
        float p = (a + b + c) / 2.0f;
        return (float) Math.sqrt((p - a) * p * (p - b) * (p - c));
    }

    private static float getLineDistance(PointF pointF1, PointF pointF2) {
        float calcX = Math.abs(pointF1.x - pointF2.x);
        float calcY = Math.abs(pointF1.y - pointF2.y);

        return (float) Math.sqrt((calcX * calcX + calcY * calcY));
    }
}
