/*
 * Wraps genre, segment and type records into IdName pairs of id and name.
 */
package analytics.events

import analytics.IdName
import com.dranotix.voltron.datamodel.classification.GenreData
import com.dranotix.voltron.datamodel.classification.SegmentData
import com.dranotix.voltron.datamodel.classification.TypeData

internal class ClassificationItemMapper {
    /**
     * A null record still yields an IdName whose id and name are both null, so callers never
     * receive a null IdName.
     */
    fun mapGenre(genreData: GenreData?) = IdName(genreData?.id(), genreData?.name())

    fun mapSegment(segmentData: SegmentData?) = IdName(segmentData?.id(), segmentData?.name())

    fun mapType(typeData: TypeData?) = IdName(typeData?.id(), typeData?.name())
}
